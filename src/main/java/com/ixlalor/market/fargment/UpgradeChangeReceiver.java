package com.ixlalor.market.fargment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the Me tab's upgrade count when the upgrade list or the installed list changes; other
 * actions are ignored.
 */
class UpgradeChangeReceiver extends BroadcastReceiver {

	final MineFragment fragment;

	UpgradeChangeReceiver(MineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.ixlalor.market.broadcast.change.upgrade".equals(action)
				|| "com.ixlalor.market.broadcast.listchange".equals(action)) {
			fragment.refreshUpgradeCount();
		}
	}
}
