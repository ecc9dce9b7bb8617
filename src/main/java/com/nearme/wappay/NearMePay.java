/*
 * Starts BasePayActivity to run a payment, passing the PayRequestModel and the portrait, reconfirm
 * and recharge flags as extras.
 */
package com.nearme.wappay;

import android.app.Activity;
import android.content.Intent;

import com.nearme.wappay.activity.BasePayActivity;

public class NearMePay {
	
	private Activity activity;

	public NearMePay(Activity context) {
		activity = context;
	}
	
	// 调用支付，requestPortrait未使用，hasMaskLayer作为needReconfirm传递
	public void pay(PayRequestModel payRequestModel,boolean requestPortrait, boolean hasMaskLayer , boolean needRecharge){
		Intent intent = new Intent();
		intent.setClass(activity, BasePayActivity.class);
		intent.putExtra("payrequestInfo", payRequestModel);
		intent.putExtra("isPort", true);
		intent.putExtra("needReconfirm", hasMaskLayer);
		intent.putExtra("needRecharge", needRecharge);
		// Request code 2 lets the caller's onActivityResult tell this payment apart from recharge
		// (1) and in-game recharge (3).
		activity.startActivityForResult(intent, 2);
	}

}
