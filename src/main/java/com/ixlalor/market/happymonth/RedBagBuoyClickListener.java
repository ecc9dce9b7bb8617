/*
 * Handles taps on the floating red-bag buoy. It logs a click event, then either runs the
 * expand/fold animation while the buoy is folded or opens the red-bag center, and finally restarts
 * the auto-fold timer.
 */
package com.ixlalor.market.happymonth;

import android.view.View;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.statis.TabIdProvider;

/**
 * 展开\收起浮标
 */
class RedBagBuoyClickListener implements View.OnClickListener {

	final RedBagBuoyView buoyView;

	RedBagBuoyClickListener(RedBagBuoyView buoyView) {
		this.buoyView = buoyView;
	}

	@Override
	public void onClick(View v) {
		// 点击展开或跳转抢红包列表
		com.ixlalor.market.statis.StatisLogger.reportEventWithInfo(OPPOMarketApplication.appContext, "click_redbag_buoy", 
				com.ixlalor.market.statis.StatisLogger.newDefaultTransInformation((TabIdProvider) null, buoyView.mContext.getIntent()));
		if (buoyView.isSelfFold) {
			buoyView.playExpandORFoldAnim(false);
		} else {
			RedBagBuoyView.gotoRedBagCenter();
		}
		// Dropping the pending message 0 before sending it again keeps a single fold timer, so the
		// buoy folds TIME_TO_FOLD after the last tap rather than after an earlier one.
		buoyView.mHandler.removeMessages(0);
		buoyView.mHandler.sendEmptyMessageDelayed(0, RedBagBuoyView.TIME_TO_FOLD);// 重新计时自动收起
	}

}
