/*
 * Clears the bottom menu view's reference to its update animator once the animation ends, so the
 * view no longer holds a finished animator.
 */
package com.calvofen.support.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class BottomMenuAnimListener extends AnimatorListenerAdapter {
    final ColorBottomMenuView bottomMenuView;

    BottomMenuAnimListener(ColorBottomMenuView thisBottomMenuView) {
        this.bottomMenuView = thisBottomMenuView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        bottomMenuView.mUpdateAnimator = null;
    }
}
