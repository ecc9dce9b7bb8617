/*
 * This ExitCallback is passed to CheckUpgrade by UpgradeService; its onExit is empty, so an exit
 * notification triggers nothing.
 */
package com.oppo.upgrade.autoupdate;

import com.oppo.upgrade.callback.ExitCallback;

class UpgradeCheckCallback implements ExitCallback {
	UpgradeCheckCallback(UpgradeService upgradeService) {
		this.service = upgradeService;
	}

	final UpgradeService service;

	@Override
	public void onExit() {
	}
}
