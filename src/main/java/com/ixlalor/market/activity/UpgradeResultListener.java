/*
 * Receives the update check result and hands it to the UI thread as a runnable that updates the
 * settings row there.
 */
package com.ixlalor.market.activity;

import com.oppo.upgrade.main.CheckUpgrade;

final class UpgradeResultListener implements CheckUpgrade.UpgradeCallback {

	final SettingActivityNew activity;

	UpgradeResultListener(SettingActivityNew activity) {
		this.activity=activity;
	}

	@Override
	public void onResult(boolean hasUpgrade) {
		activity.runOnUiThread(new UpgradeResultRunnable(this, hasUpgrade));
	}

}
