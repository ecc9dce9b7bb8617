/*
 * Click handler that moves from LoginActivity to RegGetVerifyCodeActivity.
 */
package com.nearme.ucplugin.activity;

import android.content.Intent;
import android.view.View;

/**
 * 跳转到获取验证码界面的监听器
 * 
 */
class OpenRegisterListener implements View.OnClickListener {
    final LoginActivity activity;

    OpenRegisterListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent;
        intent = new Intent(activity.context,
                RegGetVerifyCodeActivity.class);
        activity.startActivity(intent);
        // Finishing LoginActivity removes it from the back stack, so pressing back during
        // registration does not return to the login form.
        activity.finish();
    }
}
