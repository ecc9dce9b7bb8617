/*
 * Handler that refreshes RestoreActivity's list on every message, ignoring its what, args and obj.
 */
package com.ixlalor.market.activity;

import android.os.Handler;
import android.os.Message;

class RestoreRefreshHandler extends Handler {
    final RestoreActivity activity;

    RestoreRefreshHandler(RestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.refreshList();
        super.handleMessage(msg);
    }
}
