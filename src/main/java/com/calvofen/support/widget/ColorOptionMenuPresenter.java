/*
 * Shows a menu through a ColorOptionMenuView inflated from the bottom action menu layout.
 * getMenuView links that view back to this presenter. Each menu update asks the view for an
 * animator built from the currently visible items, and that animator either joins a caller's
 * AnimatorSet.Builder or starts at once.
 */
package com.calvofen.support.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.ViewGroup;

import color.support.v7.appcompat.R;
import color.support.v7.internal.view.menu.BaseMenuPresenter;
import color.support.v7.internal.view.menu.MenuItemImpl;
import color.support.v7.internal.view.menu.MenuView;

public class ColorOptionMenuPresenter extends BaseMenuPresenter {

    public ColorOptionMenuPresenter(Context context) {
        super(context, R.layout.oppo_bottom_action_menu_layout, 0);
    }

    @Override
    public MenuView getMenuView(ViewGroup root) {
        // The root of the layout must be a ColorOptionMenuView, or the cast below throws
        // ClassCastException.
        MenuView menuView = super.getMenuView(root);
        ((ColorOptionMenuView) menuView).setPresenter(this);
        return menuView;
    }

    @Override
    public void bindItemView(MenuItemImpl item, MenuView.ItemView itemView) {
    }

    /**
     * Does nothing until both view and menu exist, or when the view returns no animator.
     */
    public void animateUpdater(boolean show, AnimatorSet.Builder animator) {
        if (mMenuView != null && mMenu != null) {
            Animator a = ((ColorOptionMenuView) mMenuView).getUpdater(
                    MenuItemHelper.getVisibleMenuItems(mMenu), show);
            if (a != null) {
                if (animator != null) {
                    animator.with(a);
                } else {
                    a.start();
                }
            }
        }
    }

    @Override
    public void updateMenuView(boolean visible) {
        // A null builder makes the animator start on its own straight away.
        animateUpdater(visible, null);
    }
}
