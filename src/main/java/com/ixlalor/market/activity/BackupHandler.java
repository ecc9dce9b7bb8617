package com.ixlalor.market.activity;

import android.os.Handler;
import android.os.Message;

class BackupHandler extends Handler {

    final BackupActivity activity;

    BackupHandler(BackupActivity activity) {
        this.activity = activity;
    }

    /**
     * Every message, whatever its code, dismisses the cancel dialog, clears the selection and refreshes the
     * list and UI.
     */
    @Override
    public void handleMessage(Message msg) {
        activity.removeDialog(BackupActivity.DIALOG_BACKUP_CANCEL);
        activity.checkedPackages.clear();
        activity.refreshList();
        activity.refreshUi();
        super.handleMessage(msg);
    }
}
