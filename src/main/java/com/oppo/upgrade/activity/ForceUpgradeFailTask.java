/*
 * Handles a failed force-upgrade download: it sets the static pause flag, removes notification
 * 10011, and shows the resume label and failure notice.
 */
package com.oppo.upgrade.activity;

import com.oppo.upgrade.util.ResourceHelper;

class ForceUpgradeFailTask implements Runnable {
    ForceUpgradeFailTask(ForceUpgradeDialog dialog) {
        this.dialog = dialog;
    }

    final ForceUpgradeDialog dialog;
    @Override
    public void run() {
        ForceUpgradeDialog.isPaused = true;
        dialog.notificationManager.cancel(10011);
        // Each view is updated only when it is non-null, but the flag and the notification are
        // changed either way.
        if (dialog.pauseButton != null) {
            dialog.pauseButton.setText(ResourceHelper.getString(dialog.context, "upgrade_download_resume"));
        }

        if (dialog.noticeText != null) {
            dialog.noticeText.setText(ResourceHelper.getString(dialog.context, "upgrade_dialog_download_fail"));
        }
    }
}
