package com.ixlalor.market.activity;

import android.os.Handler;
import android.os.Message;

class BackupHandler extends Handler {

    final BackupActivity activity;

    BackupHandler(BackupActivity activity) {
        this.activity = activity;
    }

    /**
     * Every message, whatever its code, dismisses dialog 6, clears the selection and refreshes the
     * list and UI.
     */
    @Override
    public void handleMessage(Message msg) {
        activity.removeDialog(6);
        activity.checkedPackages.clear();
        activity.refreshList();
        activity.refreshUi();
        super.handleMessage(msg);
    }
}
