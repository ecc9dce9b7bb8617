/*
 * Any touch on the remind view starts its fly-away animation, ignoring errors, and returns true so
 * the touch goes no further.
 */
package com.ixlalor.market.happymonth;

import android.view.MotionEvent;
import android.view.View;

/**
 * 红包领取提醒触摸监听
 */
class RedBagRemindTouchListener implements View.OnTouchListener {

	final GetRedBagRemindView remindView;

	RedBagRemindTouchListener(GetRedBagRemindView remindView) {
		this.remindView =  remindView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			remindView.playFlyAnimation();
		} catch (Throwable e) {
		}
		return true;
	}

}
