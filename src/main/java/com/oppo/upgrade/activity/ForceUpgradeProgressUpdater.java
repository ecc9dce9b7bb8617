package com.oppo.upgrade.activity;

import android.view.View;

/**
 * Posts download progress to the force-upgrade dialog, showing dialog 2 first if needed.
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
        // Only switches to dialog 2 when the state is not already 2, so repeated progress posts
        // leave it alone.
        if (ForceUpgradeDialog.dialogState != 2) {
            dialog.removeDialog(1);
            dialog.removeDialog(3);
            dialog.showDialogSafely(2);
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
