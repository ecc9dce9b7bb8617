/*
 * Cancel handler for a restore dialog. It marks the restore stopped, shows dialog 7 and sends
 * message 0 to loadHandler two seconds later.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

class RestoreCancelListener implements DialogInterface.OnCancelListener {
    final RestoreActivity activity;

    RestoreCancelListener(RestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Setting cancelled stops RestoreMessageHandler from showing its summary once the queue is
        // empty.
        this.activity.cancelled = true;
        this.activity.restoring = false;
        this.activity.showDialogIfActive(7);
        this.activity.loadHandler.sendEmptyMessageDelayed(0, 2000);
    }
}
