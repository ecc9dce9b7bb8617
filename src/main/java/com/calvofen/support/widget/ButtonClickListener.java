package com.calvofen.support.widget;

import android.view.View;

/**
 * Shared by the positive and negative buttons of a ColorBottomBarView: hands the click to the
 * listener set for the button that was clicked.
 */
class ButtonClickListener implements View.OnClickListener {
    final ColorBottomBarView bottomBarView;

    ButtonClickListener(ColorBottomBarView bottomBarView) {
        this.bottomBarView = bottomBarView;
    }

    @Override
    public void onClick(View v) {
        if (v == bottomBarView.mButtonPositive && bottomBarView.mPositiveListener != null) {
            bottomBarView.mPositiveListener.onClick(v);
        } else if (v == bottomBarView.mButtonNegative && bottomBarView.mNegativeListener != null) {
            bottomBarView.mNegativeListener.onClick(v);
        }
    }
}
