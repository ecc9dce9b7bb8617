/*
 * Wraps an optional Animation.AnimationListener and passes start, repeat and end callbacks to it
 * when it is non-null. After passing on an end, it also queues message 1 on
 * ProductViewHelper.cleanupHandler with a 15 ms delay, so the cleanup runs after the wrapped
 * listener has finished.
 */
package com.ixlalor.market.util;

import android.view.animation.Animation;

final class AnimationEndDelegate implements Animation.AnimationListener {

	final Animation.AnimationListener delegate;

	AnimationEndDelegate(Animation.AnimationListener l) {
		this.delegate = l;
	}

	@Override
	public void onAnimationEnd(Animation ani) {
		if (this.delegate != null) {
			this.delegate.onAnimationEnd(ani);
		}
		ProductViewHelper.cleanupHandler.sendMessageDelayed(ProductViewHelper.cleanupHandler
				.obtainMessage(1), 15);
	}

	@Override
	public void onAnimationRepeat(Animation ani) {
		if (this.delegate != null) {
			this.delegate.onAnimationRepeat(ani);
		}
	}

	@Override
	public void onAnimationStart(Animation ani) {
		if (this.delegate != null) {
			this.delegate.onAnimationStart(ani);
		}
	}
}
