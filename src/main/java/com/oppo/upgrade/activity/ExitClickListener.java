/*
 * Handles the upgrade dialog's later button: clears both notifications, calls any registered exit
 * callback, and finishes the activity without touching the download task.
 */
package com.oppo.upgrade.activity;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
	final ForceUpgradeDialog dialog;

	ExitClickListener(ForceUpgradeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.notificationManager.cancel(19191);
		dialog.notificationManager.cancel(10011);
		if (ForceUpgradeDialog.exitCallback != null)
			ForceUpgradeDialog.exitCallback.onExit();
		dialog.finish();
	}
}
