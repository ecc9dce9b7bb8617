/*
 * Exit callback for the upgrade check that force-stops the app through NetworkUtils, using the
 * settings activity's application context.
 */
package com.ixlalor.market.activity;

import com.oppo.upgrade.callback.ExitCallback;
import com.ixlalor.market.util.NetworkUtils;

final class UpgradeCallback implements ExitCallback {
	final UpgradeCheckListener parent;

	UpgradeCallback(UpgradeCheckListener parent) {
		this.parent=parent;
	}

	@Override
	public void onExit() {
		NetworkUtils.forceStopApp(parent.activity.getApplicationContext());
	}

}
