/*
 * Holds a slide menu entry's title, icon and width; the resource-id constructor loads the string
 * and the drawable, then delegates to the other constructor.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import color.support.v7.appcompat.R;

public class SlideMenuItem {
    private Context context;
    /**
     * Both constructors overwrite the default of 54 with the dimension resource in pixels, and
     * setWidth can change it after that.
     */
    private int width = 54;

    /**
     * Three background drawables, ordered as the delete, copy and rename resources.
     */
    int[] backgroundResIds = new int[] {
            R.drawable.color_slide_delete_background,
            R.drawable.color_slide_copy_background,
            R.drawable.color_slide_rename_background
    };

    private Drawable icon;
    private CharSequence title;
    
    public SlideMenuItem(Context context, int titlesId, int icon) {
    	this(context, 
    			context.getResources().getString(titlesId),
    			context.getResources().getDrawable(icon));
    }

    public SlideMenuItem(Context context, CharSequence title, Drawable icon) {
        this.context = context;
        this.icon = icon;
        this.title = title;
        width = this.context.getResources().getDimensionPixelSize(R.dimen.color_slideview_menuitem_width);
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }
}
