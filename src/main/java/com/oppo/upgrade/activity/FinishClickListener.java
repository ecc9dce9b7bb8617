/*
 * Clears both notifications and finishes the activity from the error dialog; unlike the other
 * close paths, it never calls the exit callback.
 */
package com.oppo.upgrade.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final ForceUpgradeDialog dialog;

	FinishClickListener(ForceUpgradeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.notificationManager.cancel(19191);
		dialog.notificationManager.cancel(10011);
		dialog.finish();
	}
}
