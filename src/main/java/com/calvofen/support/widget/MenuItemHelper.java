/*
 * Collects a menu's items that are displayed but not flagged as action buttons, after having the
 * menu re-flag its action items.
 */
package com.calvofen.support.widget;

import android.view.Menu;
import android.view.MenuItem;

import color.support.v7.internal.view.menu.MenuBuilder;
import color.support.v7.internal.view.menu.MenuItemImpl;

import java.util.ArrayList;
import java.util.List;

public class MenuItemHelper {
    public static List<MenuItem> getVisibleMenuItems(Menu menu) {
        // The menu must be a MenuBuilder; any other Menu fails this cast with a
        // ClassCastException.
        MenuBuilder menuBuilder = (MenuBuilder) menu;
        List<MenuItem> visibleItems = new ArrayList<MenuItem>();
        // Flagging runs before the filter below so that isActionButton is current when it is
        // checked.
        menuBuilder.flagActionItems();
        List<MenuItemImpl> itemList = menuBuilder.getVisibleItems();
        int itemCount = itemList.size();
        for (int i = 0; i < itemCount; i++) {
            MenuItemImpl item = itemList.get(i);
            if (item.isDisplayed() && !item.isActionButton()) {
                visibleItems.add(item);
            }
        }
        return visibleItems;
    }
}
