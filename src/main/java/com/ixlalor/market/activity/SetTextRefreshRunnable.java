/*
 * Sets the upgrade item's subtitle to the given text and redraws the settings list. The activity's
 * adapter must already exist.
 */
package com.ixlalor.market.activity;

final class SetTextRefreshRunnable implements Runnable {

	  final SettingVersionLoader owner;
	  final String text;

	SetTextRefreshRunnable(SettingVersionLoader owner, String text) {
		this.owner=owner;
		this.text=text;
	}
	

	@Override
	public void run() {
		owner.activity.upgradeItem.subTitle = text;
        owner.activity.adapter.notifyDataSetChanged();
	}

}
