/*
 * Toggles the upgrade download between paused and running on each tap, keyed on the static
 * UpgradeDialog.isPaused flag. Pausing cancels the task and notification 10011, then relabels the
 * button and notice. Resuming relabels them back and calls startDownloadTask(0).
 */
package com.oppo.upgrade.activity;

import android.view.View;

import com.oppo.upgrade.util.ResourceHelper;

class DownloadToggleListener implements View.OnClickListener {
    DownloadToggleListener(UpgradeDialog dialog) {
        this.dialog = dialog;
    }

    final UpgradeDialog dialog;
    @Override
    public void onClick(View v) {
        // Taps are ignored while upgradeTask.connecting is set.
        if (!dialog.upgradeTask.connecting) {
            // isPaused is static, so UpgradeResumeFailTask setting it to true makes the next tap
            // take the resume branch.
            if (!UpgradeDialog.isPaused) {
                dialog.notificationManager.cancel(10011);
                dialog.upgradeTask.cancel();

                dialog.pauseButton.setText(ResourceHelper.getString(dialog.context, "upgrade_download_resume"));
                dialog.noticeText.setText(ResourceHelper.getString(dialog.context, "upgrade_dialog_download_pause"));
                UpgradeDialog.isPaused = true;
            } else {
                dialog.pauseButton.setText(ResourceHelper.getString(dialog.context, "upgrade_download_pause"));
                dialog.noticeText.setText(ResourceHelper.getString(dialog.context, "upgrade_dialog_download_ing"));

                UpgradeDialog.isPaused = false;
                dialog.startDownloadTask(0);
            }
        }

    }
}
