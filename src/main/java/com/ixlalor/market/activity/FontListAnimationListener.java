/*
 * When the animation ends, shows the view animator's first child and clears the font list's
 * animating flag; start and repeat events are ignored.
 */
package com.ixlalor.market.activity;

import android.view.animation.Animation;

class FontListAnimationListener implements Animation.AnimationListener {
	final FontListActivity activity;

	FontListAnimationListener(FontListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.activity.viewAnimator.setDisplayedChild(0);
		this.activity.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
