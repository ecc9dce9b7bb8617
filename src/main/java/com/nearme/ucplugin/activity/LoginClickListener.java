/*
 * Click handler for the login button. With no network it shows a message; otherwise, once
 * validateInput() passes, it logs in through a new SessionManager using the activity's account and
 * password fields, and the LoginActivity is passed along with them.
 */
package com.nearme.ucplugin.activity;

import android.view.View;

import com.nearme.ucplugin.client.SessionManager;
import com.nearme.ucplugin.util.DialogUtil;
import com.nearme.ucplugin.util.ResourceIds;

class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // 检查网络
        if (!DialogUtil.isNetworkAvailable(activity.context)) {
            DialogUtil.showMessage(activity.context, ResourceIds.getStringId(
                    activity.context, "uc_network_unavailable"));
        } else if (activity.validateInput()) {
            new SessionManager(activity.context).login(
                    activity, activity.account,
                    activity.password);
        }
    }

}
