/*
 * Animation listener for the category list that, when the animation ends, shows the switcher's
 * first child and clears the activity's animating flag.
 */
package com.ixlalor.market.activity;

import android.view.animation.Animation;

class RingtoneCategoryAnimationListener implements Animation.AnimationListener {
    final RingtoneCategoryListActivity activity;

    RingtoneCategoryAnimationListener(RingtoneCategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // animating stays true for the whole run of the animation and is cleared only after child
        // 0 is displayed.
        this.activity.contentSwitcher.setDisplayedChild(0);
        this.activity.animating = false;
    }
}
