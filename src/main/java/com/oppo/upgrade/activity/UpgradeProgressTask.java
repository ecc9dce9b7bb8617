/*
 * Shows download progress in UpgradeDialog: if needed, it swaps the visible dialog to the download
 * one, then writes the percentage to the hint text and the progress bar.
 */
package com.oppo.upgrade.activity;

import android.view.View;

class UpgradeProgressTask implements Runnable {
    final long progress;
    UpgradeProgressTask(UpgradeDialog dialog, long onedstep) {
        this.dialog = dialog;
        this.progress = onedstep;
    }

    final UpgradeDialog dialog;
    @Override
    public void run() {
        // The swap is skipped while the activity is finishing, but the views below are still
        // updated. For example, progress 42 shows "42%" and sets the bar to 42.
        if (UpgradeDialog.dialogState != 2 && !dialog.isFinishing()) {
            dialog.removeDialog(1);
            dialog.removeDialog(3);
            dialog.showDialogSafely(2);
        }

        if (dialog.hintText != null) {
            dialog.hintText.setVisibility(View.VISIBLE);
            dialog.hintText.setText(progress + "%");
        }

        if (dialog.progressBar != null) {
            dialog.progressBar.setProgress((int) progress);
        }

    }
}
