/*
 * Calls retry on the install-required topic screen for every click, whichever view was clicked.
 */
package com.ixlalor.market.activity;

import android.view.View;

class InstallTopicClickListener implements View.OnClickListener {
    final InstallRequiredTopicActivity activity;

    InstallTopicClickListener(InstallRequiredTopicActivity activityRef) {
        this.activity = activityRef;
    }

    public void onClick(View view) {
        this.activity.retry();
    }
}
