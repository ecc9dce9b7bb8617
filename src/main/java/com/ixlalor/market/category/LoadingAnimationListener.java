/*
 * Listens to the animation that LoadingFragment.showContent plays on the current view. When it
 * ends, the listener shows content child 0 and clears the animating3 guard so showContent can run
 * again. It then calls the host's onAnimationFinished hook.
 */
package com.ixlalor.market.category;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class LoadingAnimationListener implements AnimationListener {
    final LoadingFragment host;
    LoadingAnimationListener(LoadingFragment host){
        this.host = host;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        /*
         * 结束时切换显示内容
         */
        this.host.contentSwitcher.setDisplayedChild(0);
        this.host.animating3 = false;
        this.host.onAnimationFinished();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

}
