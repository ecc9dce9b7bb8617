/*
 * Click handler that clears the stored session through SessionCleaner and then finishes the
 * ReLoginActivity, so the screen closes only after the session is gone.
 */
package com.nearme.ucplugin.activity;

import android.view.View;

import com.nearme.ucplugin.util.SessionCleaner;

class LogoutListener implements View.OnClickListener {

    final ReLoginActivity activity;

    LogoutListener(ReLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        SessionCleaner.clearSession(activity.context);
        activity.finish();
    }
}
