/*
 * Ends the transition started by BaseFragment.animateContentIn: when the exit animation finishes,
 * it shows the content, which hides the other views, and clears the fragment's animating flag so
 * that another transition can start.
 */
package com.ixlalor.market.fargment;

import android.view.animation.Animation;

class BaseFragmentAnimationListener implements Animation.AnimationListener {
    final BaseFragment fragment;

    BaseFragmentAnimationListener(BaseFragment f) {
        fragment = f;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.showContent();
        fragment.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
