package com.ixlalor.market.notification;

import com.ixlalor.market.statis.TabIdProvider;

class NotificationTabIdProviderSecond implements TabIdProvider {

	final NotificationActionImp actionImp;

	NotificationTabIdProviderSecond(NotificationActionImp actionImp) {
		this.actionImp = actionImp;
	}

	@Override
	public String getTabId(int id) {
		return "18001";
	}
}
