/*
 * Meant for the UI thread: dismisses and discards the upgrade and progress dialogs, then shows the
 * error dialog unless the activity is finishing.
 */
package com.oppo.upgrade.activity;

class ShowErrorRunnable implements Runnable {
	final ForceUpgradeDialog dialog;

	ShowErrorRunnable(ForceUpgradeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.removeDialog(ForceUpgradeDialog.UPGRADE_DIALOG);
		dialog.removeDialog(ForceUpgradeDialog.DOWNLOAD_DIALOG);
		dialog.showDialogSafely(ForceUpgradeDialog.ERROR_DIALOG);
	}
}
