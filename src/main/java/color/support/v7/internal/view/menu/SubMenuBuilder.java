package color.support.v7.internal.view.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * The sub-menu of one item of a parent MenuBuilder, with its own header.
 */
public class SubMenuBuilder extends MenuBuilder implements SubMenu {
    private final MenuBuilder mParentMenu;
    private final MenuItemImpl mItem;
    private CharSequence mHeaderTitle;
    private Drawable mHeaderIcon;
    private View mHeaderView;

    public SubMenuBuilder(Context context, MenuBuilder parentMenu, MenuItemImpl item) {
        super(context);
        mParentMenu = parentMenu;
        mItem = item;
    }

    @Override
    public SubMenu setHeaderTitle(int titleRes) {
        return setHeaderTitle(getContext().getResources().getString(titleRes));
    }

    @Override
    public SubMenu setHeaderTitle(CharSequence title) {
        mHeaderTitle = title;
        mHeaderView = null;
        onItemsChanged(false);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(int iconRes) {
        return setHeaderIcon(getContext().getResources().getDrawable(iconRes));
    }

    @Override
    public SubMenu setHeaderIcon(Drawable icon) {
        mHeaderIcon = icon;
        mHeaderView = null;
        onItemsChanged(false);
        return this;
    }

    @Override
    public SubMenu setHeaderView(View view) {
        mHeaderView = view;
        mHeaderTitle = null;
        mHeaderIcon = null;
        onItemsChanged(false);
        return this;
    }

    @Override
    public void clearHeader() {
        mHeaderTitle = null;
        mHeaderIcon = null;
        mHeaderView = null;
        onItemsChanged(false);
    }

    @Override
    public SubMenu setIcon(int iconRes) {
        mItem.setIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setIcon(Drawable icon) {
        mItem.setIcon(icon);
        return this;
    }

    @Override
    public MenuItem getItem() {
        return mItem;
    }
}
