package com.nearme.ucplugin.activity;

import android.view.View;

class ClearUsernameListener implements View.OnClickListener {
    
    final ReLoginActivity activity;

    ClearUsernameListener(ReLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.passwordInput.setText("");
    }
}
