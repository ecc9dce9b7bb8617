/*
 * Broadcast receiver for CollectionProductListActivity that ignores every broadcast until the
 * adapter exists. An upgrade-change action redraws the list and a list-change action reloads the
 * installed state. For any action, a pid that isItemVisible accepts also posts message 1005 to the
 * activity's handler, which is then refreshed by CollectionProductHandler.
 */
package com.ixlalor.market.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CollectionProductReceiver extends BroadcastReceiver {
	final CollectionProductListActivity activity;
	
	CollectionProductReceiver(final CollectionProductListActivity _a) {
		this.activity = _a;
	}
	
	public void onReceive(Context context, Intent intent) {
		if (this.activity.adapter != null) {
			String action = intent.getAction();
			if ("com.ixlalor.market.broadcast.change.upgrade".equals(action)) {
				this.activity.adapter.notifyDataSetChanged();
			} else if ("com.ixlalor.market.broadcast.listchange".equals(action)) {
				this.activity.loadInstalledState();
			}
			// A broadcast without the extra yields -1.
			long n = intent.getLongExtra("extra.key.pid", -1L);
			if (this.activity.isItemVisible(n)) {
				activity.handler.sendEmptyMessage(1005);
			}
		}
	}
}
