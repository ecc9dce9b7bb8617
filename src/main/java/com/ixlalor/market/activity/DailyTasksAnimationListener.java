/*
 * When the animation ends, switches the daily tasks content switcher back to its first child and
 * clears contentShown; start and repeat events are ignored.
 */
package com.ixlalor.market.activity;

import android.view.animation.Animation;

class DailyTasksAnimationListener implements Animation.AnimationListener {
	final DailyTasksActivity activity;

	DailyTasksAnimationListener(DailyTasksActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.contentSwitcher.setDisplayedChild(0);
		activity.contentShown = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
