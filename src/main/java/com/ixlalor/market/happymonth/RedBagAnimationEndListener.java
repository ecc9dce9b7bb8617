/*
 * When a grab animation ends, checks the shared fetchStates map to see whether the server already
 * confirmed the grab for this requestId, and if so raises the buoy count by one. The entry is
 * removed on both branches, and the callback is then told the animation finished.
 */
package com.ixlalor.market.happymonth;

import android.app.Activity;
import android.view.animation.Animation;

/**
 * 红包动画结束监听
 */
final class RedBagAnimationEndListener implements Animation.AnimationListener {

	final RedBagCollector.RedBagCallback callback;
	final int requestId;
	final Activity activity;

	RedBagAnimationEndListener(int requestId, Activity activity, RedBagCollector.RedBagCallback callback) {
		this.requestId = requestId;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// If the reply arrives after this point, RedBagGetCallback finds the entry no longer in
		// the fetching state and raises the count itself, so each success is counted in only one
		// place.
		if (RedBagCollector.fetchStates.get(requestId) == RedBagCollector.fetchedState) {
			// 接口请求成功，并告知可以领取红包了
			RedBagCollector.fetchStates.delete(requestId);
			RedBagBuoyView.upRedBagNum(activity, 1);
		} else {
			// 尚未抢到红包
			RedBagCollector.fetchStates.delete(requestId);
		}
		// The result passed is true on both branches.
		callback.onResult(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
