/*
 * Watches the remind view's exit animation. At the start it blocks touches and clears pending
 * handler work; at the end it detaches the view and drops its parent and context references.
 */
package com.ixlalor.market.happymonth;

import android.view.animation.Animation;

/**
 *	动画监听事件，确保看不到remindView
 */
class RedBagRemindAnimationListener implements Animation.AnimationListener {

	final GetRedBagRemindView remindView;

	RedBagRemindAnimationListener(GetRedBagRemindView remindView) {
		this.remindView =  remindView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		remindView.fl_layout.setOnTouchListener(new ConsumeTouchListener(this));
		// A null token removes every pending callback and message, so a queued message cannot
		// start the fly animation again during this exit.
		remindView.handler.removeCallbacksAndMessages(null);	// 清楚退出动画触发事件
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// 移除remindView
		if(remindView.localViewGroup != null){
			remindView.localViewGroup.removeView(remindView);
			remindView.localViewGroup = null;
			remindView.mContext = null;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
