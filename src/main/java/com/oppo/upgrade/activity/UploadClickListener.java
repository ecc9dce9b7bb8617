/*
 * Starts the forced download from the upgrade prompt, or warns about low storage and keeps the
 * prompt shown.
 */
package com.oppo.upgrade.activity;

import android.view.View;

import com.oppo.upgrade.task.UploadStatisticsTask;
import com.oppo.upgrade.util.ResourceHelper;
import com.oppo.upgrade.util.UpgradeUtils;

class UploadClickListener implements View.OnClickListener {
	final ForceUpgradeDialog dialog;

	UploadClickListener(ForceUpgradeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Without enough storage a toast is shown, and the prompt is removed and shown again so
		// onCreateDialog rebuilds it with fresh values.
		if (!UpgradeUtils.hasEnoughStorage()) {
			UpgradeUtils.showToast(
					dialog.context,
					ResourceHelper.getStringId(dialog.getApplicationContext(),
							"upgrade_no_enough_space"));
			dialog.removeDialog(ForceUpgradeDialog.UPGRADE_DIALOG);
			dialog.showDialogSafely(ForceUpgradeDialog.UPGRADE_DIALOG);
		} else {
			try {
				// Exceptions from clearing notification 19191, starting the task or uploading
				// statistics are printed and ignored.
				dialog.notificationManager.cancel(19191);
				dialog.startDownloadTask(0);
				UploadStatisticsTask uploadStatistics = new UploadStatisticsTask(
						dialog.context);
				uploadStatistics.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
