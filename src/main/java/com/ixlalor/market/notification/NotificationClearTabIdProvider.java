/*
 * Supplies notification statistics with a tab id: getTabId returns "18001" for every id, and the
 * stored NotificationActionImp does not change that.
 */
package com.ixlalor.market.notification;

import com.ixlalor.market.statis.TabIdProvider;

class NotificationClearTabIdProvider implements TabIdProvider {

	final NotificationActionImp actionImp;

	NotificationClearTabIdProvider(NotificationActionImp actionImp) {
		this.actionImp = actionImp;
	}

	@Override
	public String getTabId(int id) {
		return "18001";
	}
}
