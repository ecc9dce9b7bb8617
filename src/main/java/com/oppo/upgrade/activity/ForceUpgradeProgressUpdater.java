package com.oppo.upgrade.activity;

import android.view.View;

/**
 * Posts download progress to the force-upgrade dialog, showing DOWNLOAD_DIALOG first if needed.
 */
class ForceUpgradeProgressUpdater implements Runnable {
    final long progress;
    ForceUpgradeProgressUpdater(ForceUpgradeDialog dialog, long onedstep) {
        this.dialog = dialog;
        this.progress = onedstep;
    }

    final ForceUpgradeDialog dialog;
    @Override
    public void run() {
        // Only switches to DOWNLOAD_DIALOG when the state is not already DOWNLOAD_DIALOG, so
        // repeated progress posts leave it alone.
        if (ForceUpgradeDialog.dialogState != ForceUpgradeDialog.DOWNLOAD_DIALOG) {
            dialog.removeDialog(ForceUpgradeDialog.UPGRADE_DIALOG);
            dialog.removeDialog(ForceUpgradeDialog.ERROR_DIALOG);
            dialog.showDialogSafely(ForceUpgradeDialog.DOWNLOAD_DIALOG);
        }

        if (dialog.hintText != null) {
            dialog.hintText.setVisibility(View.VISIBLE);
            dialog.hintText.setText(progress + "%");
        }

        if (dialog.progressBar != null) {
            // Progress is cast to int, so values above int range would be truncated.
            dialog.progressBar.setProgress((int) progress);
        }

    }
}
