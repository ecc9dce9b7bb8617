/*
 * Runs when the upgrade dialog is cancelled: clears notifications 19191 and 10011, calls the
 * registered exit callback if any, and finishes the activity.
 */
package com.oppo.upgrade.activity;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final ForceUpgradeDialog dialog;

	CancelListener(ForceUpgradeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCancel(DialogInterface di) {
		dialog.notificationManager.cancel(19191);
		dialog.notificationManager.cancel(10011);
		if (ForceUpgradeDialog.exitCallback != null)
			ForceUpgradeDialog.exitCallback.onExit();
		dialog.finish();
	}
}
