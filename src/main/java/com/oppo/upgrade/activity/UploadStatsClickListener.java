/*
 * Starts the download and launches an UploadStatisticsTask, then removes the upgrade and error
 * dialogs.
 */
package com.oppo.upgrade.activity;

import android.view.View;

import com.oppo.upgrade.task.UploadStatisticsTask;

class UploadStatsClickListener implements View.OnClickListener {
    UploadStatsClickListener(UpgradeDialog dialog) {
        this.dialog = dialog;
    }

    final UpgradeDialog dialog;
    @Override
    public void onClick(View v) {
        // This call sits outside the try, so an exception from it propagates; only the statistics
        // upload and the dialog removal are caught and logged.
        dialog.startDownloadTask(0);
        try {
            UploadStatisticsTask task = new UploadStatisticsTask(dialog.context);
            task.execute(new Void[0]);
            dialog.removeDialog(UpgradeDialog.UPGRADE_DIALOG);
            dialog.removeDialog(UpgradeDialog.ERROR_DIALOG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
