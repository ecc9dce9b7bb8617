package com.oppo.upgrade.activity;

import android.view.View;

import com.oppo.upgrade.task.UploadStatisticsTask;
import com.oppo.upgrade.util.ResourceHelper;
import com.oppo.upgrade.util.UpgradeUtils;

class SpaceCheckClickListener implements View.OnClickListener {
    SpaceCheckClickListener(UpgradeDialog dialog) {
        this.dialog = dialog;
    }

    final UpgradeDialog dialog;
    @Override
    public void onClick(View v) {
        // With too little space, UPGRADE_DIALOG is removed and shown again so it is rebuilt.
        if (!UpgradeUtils.hasEnoughStorage()) {
            UpgradeUtils.showToast(dialog.context, ResourceHelper.getStringId(dialog.getApplicationContext(), "upgrade_no_enough_space"));
            dialog.removeDialog(UpgradeDialog.UPGRADE_DIALOG);
            dialog.showDialogSafely(UpgradeDialog.UPGRADE_DIALOG);
        } else {
            // Any failure is only logged, and UPGRADE_DIALOG stays up if the download fails to
            // start.
            try {
                dialog.startDownloadTask(0);
                UploadStatisticsTask task = new UploadStatisticsTask(dialog.context);
                task.execute(new Void[0]);
                dialog.removeDialog(UpgradeDialog.UPGRADE_DIALOG);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
