/*
 * Makes a StarView fully opaque when an animation starts and calls the view's startAnimation when
 * one ends; repeats are ignored.
 */
package com.ixlalor.market.happymonth.animation;

import android.view.animation.Animation;

class StarViewAnimationListener implements Animation.AnimationListener {
    final StarView starView;

    StarViewAnimationListener(StarView starView) {
        this.starView = starView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.starView.setAlpha(1.0f);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.starView.startAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
