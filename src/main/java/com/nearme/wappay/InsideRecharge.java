/*
 * Starts StartPayActivity from the game's activity to run an in-game recharge. The request model
 * travels as the "requestInfo" extra, and a fixed portrait flag goes with it.
 */
package com.nearme.wappay;

import android.app.Activity;
import android.content.Intent;

import com.nearme.wappay.activity.StartPayActivity;

/**
 * 该类是为游戏提供充值
 * 
 *
 */
public class InsideRecharge {
	
	
	private Activity activity;

	public InsideRecharge(Activity context) {
		activity = context;
	}
	
	/**
	 * 该方法为游戏充值中心充值
	 * @param insideRechargeRequestModel 充值信息
	 * @param bool 未使用，始终以竖屏方式启动
	 */
	public void recharge(InsideRechargeRequestModel insideRechargeRequestModel,boolean bool){
		Intent intent = new Intent();
		intent.setClass(activity, StartPayActivity.class);
		intent.putExtra("requestInfo", insideRechargeRequestModel);
		intent.putExtra("isPort", true);
		// Request code 3 lets the caller's onActivityResult tell this flow apart from
		// NearMeRecharge (1) and NearMePay (2), so keep the codes distinct.
		activity.startActivityForResult(intent, 3);
	}

}
