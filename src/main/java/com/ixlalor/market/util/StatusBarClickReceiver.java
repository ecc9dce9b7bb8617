/*
 * Broadcast receiver created by StatusBarClickManager.register(). On each broadcast it marks the
 * manager changed, notifies the manager's observers, then sets the system status bar preference to
 * true.
 */
package com.ixlalor.market.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StatusBarClickReceiver extends BroadcastReceiver {
	
	final StatusBarClickManager owner;
	
	StatusBarClickReceiver(StatusBarClickManager owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.logTimestamped("StatusBarClcikManager", "StatusBarClcikManager: from system");
		owner.setChanged();
		owner.notifyObservers();
		AppPreferences.setSystemStatusBarEnabled(context, true);

	}


}
