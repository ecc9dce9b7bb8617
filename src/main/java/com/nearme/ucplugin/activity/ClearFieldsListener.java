/*
 * Click handler that empties both the account and the password fields of the LoginActivity it
 * holds, by writing an empty string to each.
 */
package com.nearme.ucplugin.activity;

import android.view.View;

/**
 * 清空输入框监听器
 * 
 */
class ClearFieldsListener implements View.OnClickListener {
    final LoginActivity activity;

    ClearFieldsListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.accountInput.setText("");
        activity.passwordInput.setText("");
    }
}
