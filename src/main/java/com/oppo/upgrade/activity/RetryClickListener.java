/*
 * Restarts the download from the error dialog, uploads statistics, and discards the cached upgrade
 * and error dialogs, dismissing them if showing.
 */
package com.oppo.upgrade.activity;

import android.view.View;

import com.oppo.upgrade.task.UploadStatisticsTask;

class RetryClickListener implements View.OnClickListener {
	final ForceUpgradeDialog dialog;

	RetryClickListener(ForceUpgradeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.startDownloadTask(0);
		// Only the statistics upload and dialog removal are guarded; a failure starting the
		// download propagates.
		try {
			UploadStatisticsTask uploadStatistics = new UploadStatisticsTask(
					dialog.context);
			uploadStatistics.execute();
			dialog.removeDialog(ForceUpgradeDialog.UPGRADE_DIALOG);
			dialog.removeDialog(ForceUpgradeDialog.ERROR_DIALOG);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
