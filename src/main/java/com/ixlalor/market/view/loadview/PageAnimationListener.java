/*
 * Relays a page transition animation's events to the owning view's optional outside listener. When
 * the exit animation ends, it switches the displayed child to the target index and clears
 * isContentInAnimation, which lets startAnimation begin the next transition.
 */
package com.ixlalor.market.view.loadview;

import android.view.animation.Animation;

class PageAnimationListener implements Animation.AnimationListener {
    final PageLoadViewImp pageLoadView;
    final int index;

    PageAnimationListener(PageLoadViewImp pageLoadView, int index) {
        this.pageLoadView = pageLoadView;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The switch waits until the end so the outgoing child stays on screen while its exit
        // animation plays.
        pageLoadView.setDisplayedChild(index);
        pageLoadView.isContentInAnimation = false;
        if (pageLoadView.mAnimationListener != null)
            pageLoadView.mAnimationListener.onAnimationEnd(animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        if (pageLoadView.mAnimationListener != null)
            pageLoadView.mAnimationListener.onAnimationRepeat(animation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (pageLoadView.mAnimationListener != null)
            pageLoadView.mAnimationListener.onAnimationStart(animation);
    }
}
