/*
 * Supplies notification statistics with a tab id: getTabId returns "18001" for any id, and the
 * stored NotificationActionImp has no effect on it.
 */
package com.ixlalor.market.notification;

import com.ixlalor.market.statis.TabIdProvider;

class NotificationClickTabIdProvider implements TabIdProvider {

	final NotificationActionImp actionImp;

	NotificationClickTabIdProvider(NotificationActionImp actionImp) {
		this.actionImp = actionImp;
	}

	@Override
	public String getTabId(int id) {
		return "18001";
	}
}
