package com.oppo.upgrade.activity;

import android.view.View;

import com.oppo.upgrade.util.ResourceHelper;

/**
 * Toggles between pausing and resuming the force-upgrade download.
 */
class PauseClickListener implements View.OnClickListener {
	final ForceUpgradeDialog dialog;

	PauseClickListener(ForceUpgradeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while the task's connecting flag is set.
		if (dialog.upgradeTask.connecting)
			return;
		// The labels and the static flag are updated together so a rebuilt dialog stays
		// consistent.
		if (!ForceUpgradeDialog.isPaused) { // now is downloading, pause the
											// download
			dialog.upgradeTask.cancel();
			dialog.notificationManager.cancel(10011);
			dialog.pauseButton.setText(ResourceHelper.getStringId(
					dialog.context, "upgrade_download_resume"));
			dialog.noticeText.setText(ResourceHelper.getStringId(dialog.context,
					"upgrade_dialog_download_pause"));
			ForceUpgradeDialog.isPaused = true;
		} else { // now is paused, resume the download
			dialog.pauseButton.setText(ResourceHelper.getStringId(
					dialog.context, "upgrade_download_pause"));
			dialog.noticeText.setText(ResourceHelper.getStringId(dialog.context,
					"upgrade_dialog_download_ing"));
			ForceUpgradeDialog.isPaused = false;
			// Resuming starts a new task with state 0; the cancelled task is not reused.
			dialog.startDownloadTask(0);
		}
	}
}
