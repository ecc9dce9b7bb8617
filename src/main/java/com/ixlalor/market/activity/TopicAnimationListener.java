/*
 * When the switch animation ends, shows the switcher's first child and then clears the activity's
 * switching flag.
 */
package com.ixlalor.market.activity;

import android.view.animation.Animation;

final class TopicAnimationListener implements Animation.AnimationListener {
	final TopicDetailActivity activity;

	TopicAnimationListener(TopicDetailActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.viewSwitcher.setDisplayedChild(0);
        activity.switching = false;
	}

}
