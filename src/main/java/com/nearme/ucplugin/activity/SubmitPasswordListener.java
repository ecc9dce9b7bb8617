/*
 * Click handler for the password screen's submit button. With no network it shows a message.
 * Otherwise, after validatePassword() passes, it calls register on a new SessionManager with the
 * phone number, the validated password and regInfo's verify code, and the activity receives the
 * reply.
 */
package com.nearme.ucplugin.activity;

import android.view.View;

import com.nearme.ucplugin.client.SessionManager;
import com.nearme.ucplugin.util.DialogUtil;
import com.nearme.ucplugin.util.ResourceIds;

class SubmitPasswordListener implements View.OnClickListener {
    final RegSendPasswordActivity activity;

    SubmitPasswordListener(RegSendPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 网络不通的情况
        if (!DialogUtil.isNetworkAvailable(activity.context)) {
            DialogUtil.showMessage(activity.context, ResourceIds.getStringId(
                    activity.context, "uc_network_unavailable"));
        } else if (activity.validatePassword()) {
            // validatePassword() must run first, because it is what copies the typed text into
            // activity.password, which this call reads.
            new SessionManager(activity.context).register(
                    activity, activity.phoneNum,
                    activity.password,
                    activity.regInfo.getVerifyCode(), 0);
        }
    }

}
