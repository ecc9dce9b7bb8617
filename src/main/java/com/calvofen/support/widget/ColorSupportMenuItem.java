/*
 * Holds one menu entry's title, icon and click listener for ColorSupportMenuView; the nested
 * Builder only creates an item and stores the context in it.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * color menu 菜单源
 */
public class ColorSupportMenuItem {

    private Context context;

    protected ColorSupportMenuItem() {
    }

    private String title;

    private Drawable icon;

    public String getTitle() {
        return title;
    }

    /**
     * ColorSupportMenuView replaces the icon with a StateListDrawable built from it, so getIcon
     * may later return that wrapper.
     */
    public void setIcon(Drawable mIcon) {
        this.icon = mIcon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public interface ItemClickListener {
        void onItemClick(int postion);
    }

    private ItemClickListener listener;

    public ItemClickListener getListener() {
        return listener;
    }

    public static class Builder {

        private ColorSupportMenuItem item;

        public Builder(Context context) {
            item = new ColorSupportMenuItem();
            item.context = context;
        }

    }
}
