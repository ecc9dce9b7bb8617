/*
 * Handles the close button: it removes notifications 19191 and 10011 and finishes the activity. It
 * does not cancel the upgrade task or check connecting.
 */
package com.oppo.upgrade.activity;

import android.view.View;

class UpgradeCloseClickListener implements View.OnClickListener {
    UpgradeCloseClickListener(UpgradeDialog dialog) {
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
