/*
 * Click handler that empties the password field of RegSendPasswordActivity; initViews() attaches
 * it to the password_del clear button.
 */
package com.nearme.ucplugin.activity;

import android.view.View;

class ResetPasswordFieldListener implements View.OnClickListener {
    final RegSendPasswordActivity activity;

    ResetPasswordFieldListener(RegSendPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.passwordInput.setText("");
    }
}
