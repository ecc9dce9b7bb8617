/*
 * Delete handler for the collection list. It shows dialog 6 afresh, reports the same
 * "click_collection_delete" event as the confirm listener, then calls syncSelectedToCloud.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

import com.ixlalor.market.statis.StatisLogger;

class CollectionProductDeleteListener implements DialogInterface.OnClickListener {
	final CollectionProductListActivity activity;
	
	CollectionProductDeleteListener(final CollectionProductListActivity _a) {
		this.activity = _a;
	}
	
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// removeDialog before showDialog makes the activity rebuild dialog 6 instead of reusing a
		// cached instance.
		this.activity.removeDialog(6);
		this.activity.showDialog(6);
		StatisLogger.reportEventWithInfo(
				this.activity.getBaseContext(),
				"click_collection_delete",
				StatisLogger.newDefaultTransInformation(this.activity, this.activity.getIntent()));
		this.activity.syncSelectedToCloud();
	}
}
