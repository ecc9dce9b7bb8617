/*
 * Click handler that empties the phone number field of its RegGetVerifyCodeActivity; it reads
 * nothing and sends no request.
 */
package com.nearme.ucplugin.activity;

import android.view.View;

/**
 * 清空输入的手机号监听器
 * 
 */
class ClearPhoneListener implements View.OnClickListener {
    final RegGetVerifyCodeActivity activity;

    ClearPhoneListener(RegGetVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.phoneInput.setText("");
    }
}
