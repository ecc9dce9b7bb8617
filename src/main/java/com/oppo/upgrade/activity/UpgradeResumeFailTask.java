/*
 * Handles a failed download: it sets the static isPaused flag so the next DownloadToggleListener
 * tap resumes, removes notification 10011, and shows the resume label and failure text.
 */
package com.oppo.upgrade.activity;

import com.oppo.upgrade.util.ResourceHelper;

class UpgradeResumeFailTask implements Runnable {
    UpgradeResumeFailTask(UpgradeDialog dialog) {
        this.dialog = dialog;
    }

    final UpgradeDialog dialog;
    @Override
    public void run() {
        UpgradeDialog.isPaused = true;
        dialog.notificationManager.cancel(10011);
        if (dialog.pauseButton != null) {
            dialog.pauseButton.setText(ResourceHelper.getString(dialog.context, "upgrade_download_resume"));
        }

        if (dialog.noticeText != null) {
            dialog.noticeText.setText(ResourceHelper.getString(dialog.context, "upgrade_dialog_download_fail"));
        }
    }
}
