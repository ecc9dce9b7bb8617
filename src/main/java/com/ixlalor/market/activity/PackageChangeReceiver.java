/*
 * Receives package added, removed and replaced broadcasts for the uninstall screen. It refreshes
 * the list for the current tab when the data view asks for a refresh.
 */
package com.ixlalor.market.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PackageChangeReceiver extends BroadcastReceiver {

	 final UninstallApplicationsActivity activity;

	PackageChangeReceiver(UninstallApplicationsActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action=intent.getAction();
		if ("package_removed".equals(action) ||
				"package_added".equals(action) ||
                "package_replaced".equals(action)) {
			// Does nothing until both the view and the model exist.
			if (activity.dataView != null && activity.listModel != null) {
				if (activity.dataView.needRefreshWhenBroast()) {
					activity.listModel.startRefresh(activity.currentTab);
				}
				// Only removals also tell the view which package went, read from the "packageName"
				// extra.
				if ("package_removed".equals(action)) {
					activity.dataView.notifyAppDeleteFromBrocast(intent.getStringExtra("packageName"));
				}
			}
		}
	}

}
