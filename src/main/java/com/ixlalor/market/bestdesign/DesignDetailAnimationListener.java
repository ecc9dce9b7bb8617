/*
 * Runs the guide-hand animation loop on the design detail screen. At each end the hand is hidden,
 * and then either another run is scheduled through message 4 on delayHandler or the guide window
 * is dismissed.
 */
package com.ixlalor.market.bestdesign;

import android.view.View;
import android.view.animation.Animation;

class DesignDetailAnimationListener implements
        Animation.AnimationListener {

    final DesignDetailActivity owner;

    DesignDetailAnimationListener(DesignDetailActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.guideHand.setVisibility(View.GONE);
        // With pageIndex starting at 0, the ends at 0 and 1 repost message 4 after 100 ms, and the
        // end at 2 dismisses the window, giving three runs.
        if (owner.pageIndex < 2) {
            owner.pageIndex++;
            owner.delayHandler.sendEmptyMessageDelayed(4,
                    100L);
        } else {
            owner.guideWindow.dismiss();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
