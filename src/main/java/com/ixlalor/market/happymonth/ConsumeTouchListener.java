/*
 * Swallows every touch on the view it is attached to, so taps cannot reach the remind layout while
 * its exit animation runs.
 */
package com.ixlalor.market.happymonth;

import android.view.MotionEvent;
import android.view.View;

/**
 * 动画进行时，拦截点击事件
 */
class ConsumeTouchListener implements View.OnTouchListener {

	final RedBagRemindAnimationListener animationListener;

	ConsumeTouchListener(RedBagRemindAnimationListener animationListener) {
		this.animationListener = animationListener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true marks each event as consumed, so no click or child touch handling
		// follows.
		return true;
	}
}
