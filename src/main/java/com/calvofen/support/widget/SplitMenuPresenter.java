/*
 * Connects a MenuBuilder to a ColorSplitMenuView as a MenuPresenter: initForMenu stores the menu,
 * flagActionItems marks up to five of its visible items as action buttons, and updateMenuView
 * hands the view the displayed items that are not action buttons. Closing, submenus and action
 * views are left unhandled.
 */
package com.calvofen.support.widget;

import android.content.Context;

import color.support.v7.internal.view.menu.MenuBuilder;
import color.support.v7.internal.view.menu.MenuItemImpl;
import color.support.v7.internal.view.menu.MenuPresenter;
import color.support.v7.internal.view.menu.SubMenuBuilder;

import java.util.List;

public class SplitMenuPresenter implements MenuPresenter {

    private ColorSplitMenuView splitMenuView = null;
    
    private MenuBuilder menuBuilder = null;
    
    public SplitMenuPresenter(ColorSplitMenuView splitMenuView) {
        super();
        this.splitMenuView = splitMenuView;
    }

    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
        // Until this runs the menu is null, so updateMenuView draws nothing and flagActionItems
        // returns false.
        this.menuBuilder = menu;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        // Returning false reports the submenu as not handled by this presenter.
        return false;
    }

    @Override
    public void updateMenuView(boolean cleared) {
        if (splitMenuView != null && menuBuilder != null) {
            // getVisibleMenuItems re-flags the menu's action items before filtering, and the
            // cleared flag is passed through to the view unchanged.
            splitMenuView.update(MenuItemHelper.getVisibleMenuItems(menuBuilder),
                    cleared);
        }
    }

    @Override
    public boolean flagActionItems() {
        boolean updated = false;
        if (menuBuilder != null) {
            List<MenuItemImpl> items = menuBuilder.getVisibleItems();
            int itemCount = items.size();
            int visibleItemCount = 0;
            // Only the first five items that are not yet action buttons get flagged
            for (int position = 0; position < itemCount; position++) {
                MenuItemImpl item = items.get(position);
                if (!item.isActionButton()) {
                    visibleItemCount++;
                    // Later candidates are set to false explicitly, so with eight candidates items
                    // one to five become action buttons and six to eight do not.
                    item.setIsActionButton(visibleItemCount <= 5);
                }
            }
            // True is returned whenever a menu is bound, whether or not any flag changed.
            updated = true;
        } 
        return updated;
    }


    @Override
    public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
            // Action views are never expanded or collapsed here; both calls report false.
            return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
            return false;
    }

}
