/*
 * Handler that, on any message, removes RestoreActivity's managed dialog 7, discarding the cached
 * instance, and then refreshes the list.
 */
package com.ixlalor.market.activity;

import android.os.Handler;
import android.os.Message;

class RestoreRemoveDialogHandler extends Handler {
    final RestoreActivity activity;

    RestoreRemoveDialogHandler(RestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.removeDialog(7);
        this.activity.refreshList();
        super.handleMessage(msg);
    }
}
