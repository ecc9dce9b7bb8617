/*
 * Click handler that empties only the password field of its LoginActivity and leaves the account
 * field as it is.
 */
package com.nearme.ucplugin.activity;

import android.view.View;

class ClearPasswordFieldListener implements View.OnClickListener {

    final LoginActivity activity;

    ClearPasswordFieldListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.passwordInput.setText("");
    }

}
