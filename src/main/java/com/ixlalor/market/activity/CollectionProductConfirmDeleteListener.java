/*
 * When deletion is confirmed in the collection list, reports a "click_collection_delete" event
 * with info built from the activity and its intent. It then runs a new DeleteItemsTask, the
 * activity's inner class, with an empty argument array.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

import com.ixlalor.market.statis.StatisLogger;

class CollectionProductConfirmDeleteListener implements DialogInterface.OnClickListener {
	final CollectionProductListActivity activity;
	
	CollectionProductConfirmDeleteListener(final CollectionProductListActivity _a) {
		this.activity = _a;
	}
	
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        StatisLogger.reportEventWithInfo(
				this.activity.getBaseContext(),
				"click_collection_delete",
				StatisLogger.newDefaultTransInformation(this.activity, this.activity.getIntent()));
        this.activity.new DeleteItemsTask().execute(new String[0]);
    }
}
