/*
 * Animation callback that, once an animation ends, shows the first child of the center view
 * animator again and clears the contentAnimating flag; start and repeat events are ignored.
 */
package com.ixlalor.market.activity;

import android.view.animation.Animation;

class RingtoneListAnimationListener implements Animation.AnimationListener {

    final RingtoneListActivity activity;

    RingtoneListAnimationListener(final RingtoneListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Child 0 comes back at the end of every animation, whatever was displayed before.
        activity.centerViewAnimator.setDisplayedChild(0);
        activity.contentAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
