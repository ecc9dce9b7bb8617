/*
 * Runs the buoy's timed work on its looper. Message 0 folds an expanded buoy, and messages 1 and 2
 * make the buoy visible and play the fold or expand animation, but only while the red-bag center
 * is open.
 */
package com.ixlalor.market.happymonth;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixlalor.market.reflect.ActivityReflect;

/**
 * popView的消息处理类
 * 1.	监听是否到达预定的时间
 * 2.	在规定的页面中展示红包动画
 */
class RedBagBuoyHandler extends Handler {

	final RedBagBuoyView buoyView;

	RedBagBuoyHandler(RedBagBuoyView buoyView) {
		this.buoyView = buoyView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				// Message 0 does nothing if the buoy is already folded or its activity is not
				// resumed, and in that case no new timer is set.
				if (!buoyView.isSelfFold && ActivityReflect.isActivityResumed(buoyView.mContext)) {
					// 是展开状态
					if (buoyView.getVisibility() == View.VISIBLE && buoyView.isLayout) {
						buoyView.playExpandORFoldAnim(false);
					} else {
						buoyView.mHandler.removeMessages(0);
						buoyView.mHandler.sendEmptyMessageDelayed(0, RedBagBuoyView.TIME_TO_FOLD);
					}
				}
				break;
			case 1:
				// Without an open center, messages 1 and 2 leave the buoy as it is.
				if (RedBagBuoyView.isCenterOpen) {
					buoyView.setVisibility(View.VISIBLE);
					buoyView.playFoldAnimation(true);
				}
				break;
			case 2:
				if (RedBagBuoyView.isCenterOpen) {
					buoyView.setVisibility(View.VISIBLE);
					buoyView.playExpandAnimation(true);
				}
				break;
		}
	}
}
