/*
 * Handles the exit button in the same way as the close handler: it removes notifications 19191 and
 * 10011, then finishes the UpgradeDialog activity.
 */
package com.oppo.upgrade.activity;

import android.view.View;

class UpgradeExitClickListener implements View.OnClickListener {
    UpgradeExitClickListener(UpgradeDialog dialog) {
        this.dialog = dialog;
    }

    final UpgradeDialog dialog;
    @Override
    public void onClick(View v) {
        dialog.notificationManager.cancel(19191);
        dialog.notificationManager.cancel(10011);
        dialog.finish();
    }
}
