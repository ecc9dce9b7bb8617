/*
 * Opens the red-bag center from the remind view's button, stopping the button's shake animation
 * first.
 */
package com.ixlalor.market.happymonth;

import android.content.Intent;
import android.view.View;

import com.ixlalor.market.happymonth.redbagcenter.RedBagCenterActivity;

/**
 * 红包领取提醒按钮
 */
class RedBagRemindClickListener implements View.OnClickListener {

	final GetRedBagRemindView remindView;

	RedBagRemindClickListener(GetRedBagRemindView remindView) {
		this.remindView =  remindView;
	}

	@Override
	public void onClick(View v) {
		if (remindView.ll_goto_center.getAnimation() != null) {
			// 取消抖动动画
			remindView.ll_goto_center.clearAnimation();
		}
		// mContext must still be set here; RedBagRemindAnimationListener clears it once the exit
		// animation ends.
		remindView.mContext.startActivity(new Intent(remindView.mContext, RedBagCenterActivity.class));
	}

}
