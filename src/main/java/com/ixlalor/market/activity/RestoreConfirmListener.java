/*
 * Confirm handler on a restore dialog that stops the restore the same way RestoreCancelListener
 * does. It sets cancelled, shows dialog 7 and schedules message 0 on loadHandler after 2000 ms.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

class RestoreConfirmListener implements DialogInterface.OnClickListener {
    final RestoreActivity activity;

    RestoreConfirmListener(RestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.restoring = false;
        this.activity.cancelled = true;
        this.activity.showDialogIfActive(7);
        this.activity.loadHandler.sendEmptyMessageDelayed(0, 2000);
    }
}
