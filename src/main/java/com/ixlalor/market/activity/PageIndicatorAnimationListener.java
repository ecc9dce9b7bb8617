/*
 * Updates the page counter text after each flip animation ends, showing the flipper's displayed
 * child as a 1-based number.
 */
package com.ixlalor.market.activity;

import android.view.animation.Animation;

final class PageIndicatorAnimationListener implements Animation.AnimationListener {
	final UpgradeShowActivity activity;

	PageIndicatorAnimationListener(UpgradeShowActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
        // Skips the update if either view is missing.
        if (activity.cursorText == null || activity.flipper == null) {
            return;
        }
        // Example: displayed child 0 shows "1".
        activity.cursorText.setText(String.valueOf(activity.flipper.getDisplayedChild() + 1));
    }

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
