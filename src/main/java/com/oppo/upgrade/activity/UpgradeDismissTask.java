package com.oppo.upgrade.activity;

class UpgradeDismissTask implements Runnable {
    UpgradeDismissTask(UpgradeDialog dialog) {
        this.dialog = dialog;
    }

    final UpgradeDialog dialog;
    @Override
    public void run() {
        // Both other dialogs are removed first so only dialog 3 is shown.
        dialog.removeDialog(1);
        dialog.removeDialog(2);
        dialog.showDialogSafely(3);
    }
}
