/*
 * Click handler that empties the verification code field of its RegSendVerifyCodeActivity by
 * setting it to an empty string.
 */
package com.nearme.ucplugin.activity;

import android.view.View;

class ClearVerifyCodeListener implements View.OnClickListener {
    final RegSendVerifyCodeActivity activity;

    ClearVerifyCodeListener(RegSendVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.codeInput.setText("");
    }
}
