/*
 * Animation listener for BeanStoreActivity whose only work happens when the animation ends. The
 * start and repeat callbacks are empty, so isTransitioning stays set for the whole run.
 */
package com.ixlalor.market.activity;

import android.view.animation.Animation;

class BeanStoreAnimationListener implements Animation.AnimationListener {
	final BeanStoreActivity activity;
	
	BeanStoreAnimationListener(final BeanStoreActivity _a) {
		this.activity = _a;
	}
	
	@Override
	public void onAnimationEnd(Animation paramAnimation) {
		// Returns the flipper to its first child and clears isTransitioning.
		this.activity.viewSwitcher.setDisplayedChild(0);
		this.activity.isTransitioning = false;
	}
	
	@Override
	public void onAnimationRepeat(Animation paramAnimation) {
	}
	
	@Override
	public void onAnimationStart(Animation paramAnimation) {
	}
}
