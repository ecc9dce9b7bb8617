/*
 * Supplies notification statistics with a tab id: getTabId returns "18001" whatever id it
 * receives, regardless of the stored NotificationActionImp.
 */
package com.ixlalor.market.notification;

import com.ixlalor.market.statis.TabIdProvider;

class NotificationTabIdProvider implements TabIdProvider {

	final NotificationActionImp actionImp;

	NotificationTabIdProvider(NotificationActionImp actionImp) {
		this.actionImp = actionImp;
	}

	@Override
	public String getTabId(int id) {
		return "18001";
	}
}
