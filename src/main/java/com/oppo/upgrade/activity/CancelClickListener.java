/*
 * Handles the progress dialog's cancel button: stops the download task, clears notifications 19191
 * and 10011, calls any registered exit callback, then finishes the activity.
 */
package com.oppo.upgrade.activity;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final ForceUpgradeDialog dialog;

	CancelClickListener(ForceUpgradeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Ignored while the connecting flag is set.
		if (dialog.upgradeTask.connecting)
			return;
		dialog.upgradeTask.cancel();
		dialog.notificationManager.cancel(19191);
		dialog.notificationManager.cancel(10011);
		if (ForceUpgradeDialog.exitCallback != null)
			ForceUpgradeDialog.exitCallback.onExit();
		dialog.finish();
	}
}
