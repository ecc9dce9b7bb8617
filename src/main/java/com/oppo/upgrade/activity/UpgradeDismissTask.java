package com.oppo.upgrade.activity;

class UpgradeDismissTask implements Runnable {
    UpgradeDismissTask(UpgradeDialog dialog) {
        this.dialog = dialog;
    }

    final UpgradeDialog dialog;
    @Override
    public void run() {
        // Both other dialogs are removed first so only ERROR_DIALOG is shown.
        dialog.removeDialog(UpgradeDialog.UPGRADE_DIALOG);
        dialog.removeDialog(UpgradeDialog.DOWNLOAD_DIALOG);
        dialog.showDialogSafely(UpgradeDialog.ERROR_DIALOG);
    }
}
