/*
 * When an animation ends, detaches the loading view and, if it exists, the bottom bar from the
 * activity's content frame; start and repeat events are ignored.
 */
package com.ixlalor.market.activity;

import android.view.animation.Animation;
import android.widget.FrameLayout;

class OpenPhoneAnimEndRemover implements Animation.AnimationListener {
    final OpenPhoneEssentialActivity activity;

    OpenPhoneAnimEndRemover(OpenPhoneEssentialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The parent check keeps removeView away from a view that is already detached, so a second
        // end event does nothing.
        if (this.activity.loadView.getParent() != null) {
            ((FrameLayout) this.activity.findViewById(android.R.id.content)).removeView(this.activity.loadView);
        }
        // bottomView is only built once the bottom-bar animation has ended, so it can still be
        // null here.
        if (this.activity.bottomView != null && this.activity.bottomView.getParent() != null) {
            ((FrameLayout) this.activity.findViewById(android.R.id.content)).removeView(this.activity.bottomView);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
