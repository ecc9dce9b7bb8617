/*
 * Click handler that opens RegPrivacyActivity on top of RegGetVerifyCodeActivity; it does not
 * finish the current screen, so going back returns here.
 */
package com.nearme.ucplugin.activity;

import android.content.Intent;
import android.view.View;

class OpenPrivacyListener implements View.OnClickListener {

    final RegGetVerifyCodeActivity activity;

    OpenPrivacyListener(RegGetVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RegPrivacyActivity.class);
        activity.startActivity(intent);
    }
}
