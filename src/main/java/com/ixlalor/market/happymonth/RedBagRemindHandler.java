/*
 * Starts the remind view's fly-away animation for any message it receives, whatever its what
 * value, and discards any Throwable thrown along the way.
 */
package com.ixlalor.market.happymonth;

import android.os.Handler;
import android.os.Message;

/**
 * 红包领取提醒handler
 */
class RedBagRemindHandler extends Handler {

	final GetRedBagRemindView remindView;

	RedBagRemindHandler(GetRedBagRemindView remindView) {
		this.remindView =  remindView;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			remindView.playFlyAnimation();
		} catch (Throwable e) {
		}
	}
}
