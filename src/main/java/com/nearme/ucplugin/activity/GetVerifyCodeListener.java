/*
 * Click handler for the get-code button. It checks three things in turn: network, then the
 * agreement checkbox, then the phone number. Only when all three pass does it ask a new
 * SessionManager to request a code for activity.phoneNum, which it reads after validatePhone() has
 * run, and the activity receives the reply.
 */
package com.nearme.ucplugin.activity;

import android.view.View;

import com.nearme.ucplugin.client.SessionManager;
import com.nearme.ucplugin.util.DialogUtil;
import com.nearme.ucplugin.util.ResourceIds;

class GetVerifyCodeListener implements View.OnClickListener {

	final RegGetVerifyCodeActivity activity;

	GetVerifyCodeListener(RegGetVerifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		if (DialogUtil.isNetworkAvailable(activity)) {
			if (activity.agreeCheckBox.isChecked()) {
				if (activity.validatePhone()) {
					// 向服务器发送手机号
					new SessionManager(activity).requestVerifyCode(activity,
							activity.phoneNum);
				}
			} else {
				// If the agreement is not checked, a message asks the user to read the terms first
				// and no request is sent.
				DialogUtil.showMessage(activity, ResourceIds.getStringId(
						activity.context, "uc_read_items_first"));
			}
		} else {
			DialogUtil.showMessage(activity, ResourceIds.getStringId(
					activity.context, "uc_network_unavailable"));
		}
	}

}
