/*
 * Click handler for the re-login button. With no network it shows a message; otherwise, once
 * validateInput() passes, it logs in through a new SessionManager with the account name stored in
 * AccountStore and the typed password.
 */
package com.nearme.ucplugin.activity;

import android.view.View;

import com.nearme.ucplugin.client.SessionManager;
import com.nearme.ucplugin.util.AccountStore;
import com.nearme.ucplugin.util.DialogUtil;
import com.nearme.ucplugin.util.ResourceIds;

class ReLoginClickListener implements View.OnClickListener {
    
    final ReLoginActivity activity;
    
    ReLoginClickListener(ReLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // 检查网络
        if (!DialogUtil.isNetworkAvailable(activity.context)) {
            DialogUtil.showMessage(activity.context, ResourceIds.getStringId(
                    activity.context, "uc_network_unavailable"));
        } else if (activity.validateInput()) {
            SessionManager loginAPI = new SessionManager(
                    activity.context);
            // The account is not typed on this screen. It is the stored user name, which
            // RegSendPasswordActivity, for one, saves through AccountStore.saveUserName after a
            // successful login.
            String account = AccountStore.getUserName(activity.context);
            loginAPI.login(activity, account, activity.password);
        }
    }

}
