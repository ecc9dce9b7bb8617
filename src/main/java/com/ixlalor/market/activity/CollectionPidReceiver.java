/*
 * Asks the collection screen's handler to process message 1005 when the broadcast product id
 * belongs to an item that is currently visible.
 */
package com.ixlalor.market.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CollectionPidReceiver extends BroadcastReceiver {
	final CollectionProductListActivity activity;

	CollectionPidReceiver(
			CollectionProductListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Until the adapter exists, no rows are shown that could need an update.
		if (activity.adapter == null) {
			return;
		}
		// A missing extra arrives as -1.
		long pid = intent.getLongExtra("extra.key.pid", -1);
		if (activity.isItemVisible(pid)) {
			activity.handler.sendEmptyMessage(1005);
		}
	}
}
