/*
 * Handles cancellation of the upgrade dialog by removing notifications 19191 and 10011 and
 * finishing the activity, without touching the upgrade task.
 */
package com.oppo.upgrade.activity;

import android.content.DialogInterface;

class UpgradeCancelDialogListener implements DialogInterface.OnCancelListener {
    UpgradeCancelDialogListener(UpgradeDialog dialog) {
        this.dialog = dialog;
    }

    final UpgradeDialog dialog;
    @Override
    public void onCancel(DialogInterface dialog) {
        // The parameter named dialog shadows the field, so this.dialog is needed to reach the
        // UpgradeDialog.
        this.dialog.notificationManager.cancel(19191);
        this.dialog.notificationManager.cancel(10011);
        this.dialog.finish();
    }
}
