package color.support.v7.internal.view.menu;

import android.content.Context;

/**
 * Shows a MenuBuilder in some form (a bar, a list, a split bar) and decides which items become
 * action buttons. A menu tells its presenters of changes once they are added to it.
 */
public interface MenuPresenter {
    void initForMenu(Context context, MenuBuilder menu);

    void updateMenuView(boolean cleared);

    boolean flagActionItems();

    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);

    boolean onSubMenuSelected(SubMenuBuilder subMenu);

    boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item);

    boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item);
}
