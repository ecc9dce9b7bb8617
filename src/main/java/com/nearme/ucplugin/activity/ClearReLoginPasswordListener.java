/*
 * Click handler that clears the password input of the ReLoginActivity given at construction,
 * leaving other state unchanged.
 */
package com.nearme.ucplugin.activity;

import android.view.View;

class ClearReLoginPasswordListener implements View.OnClickListener {
    
    final ReLoginActivity activity;

    ClearReLoginPasswordListener(ReLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.passwordInput.setText("");
    }
}
