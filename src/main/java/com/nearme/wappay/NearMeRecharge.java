/*
 * Starts BaseRechargeActivity for a recharge, passing the RechargeRequestModel as
 * "rechargerequestInfo" with a fixed portrait flag, and waits for the result under request code 1.
 */
package com.nearme.wappay;

import android.app.Activity;
import android.content.Intent;

import com.nearme.wappay.activity.BaseRechargeActivity;

public class NearMeRecharge {
	
	private Activity activity;

	public NearMeRecharge(Activity context) {
		activity = context;
	}
	
	public void recharge(RechargeRequestModel rechargeRequestModel,boolean hasMaskLayer){
		Intent intent = new Intent();
		intent.setClass(activity, BaseRechargeActivity.class);
		intent.putExtra("rechargerequestInfo", rechargeRequestModel);
		intent.putExtra("isPort", true);
		activity.startActivityForResult(intent, 1);
	}

}
