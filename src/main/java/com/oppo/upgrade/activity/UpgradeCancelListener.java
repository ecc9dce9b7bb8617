package com.oppo.upgrade.activity;

import android.view.View;

class UpgradeCancelListener implements View.OnClickListener {
    UpgradeCancelListener(UpgradeDialog dialog) {
        this.dialog = dialog;
    }

    final UpgradeDialog dialog;
    @Override
    public void onClick(View v) {
        // Ignored while connecting; otherwise cancels the task, both notifications, and closes
        // the activity.
        if (!dialog.upgradeTask.connecting) {
            dialog.upgradeTask.cancel();
            dialog.notificationManager.cancel(19191);
            dialog.notificationManager.cancel(10011);
            dialog.finish();
        }
    }
}
