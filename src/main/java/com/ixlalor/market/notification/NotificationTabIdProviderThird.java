package com.ixlalor.market.notification;

import com.ixlalor.market.statis.TabIdProvider;

class NotificationTabIdProviderThird implements TabIdProvider {

	final NotificationActionImp actionImp;

	NotificationTabIdProviderThird(NotificationActionImp actionImp) {
		this.actionImp = actionImp;
	}

	@Override
	public String getTabId(int id) {
		return "18001";
	}
}
