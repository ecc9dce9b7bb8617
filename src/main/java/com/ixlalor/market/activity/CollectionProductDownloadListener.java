/*
 * Dialog button handler that starts a batch download from CollectionProductListActivity. The event
 * is reported before the download call, so it is logged whatever that call then does.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

import com.ixlalor.market.statis.StatisLogger;

class CollectionProductDownloadListener implements DialogInterface.OnClickListener {
	final CollectionProductListActivity activity;
	
	CollectionProductDownloadListener(final CollectionProductListActivity _a) {
		this.activity = _a;
	}
	
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Reports the click with info built from the activity's intent, then calls
		// submitBatchDownload.
		StatisLogger.reportEventWithInfo(
				this.activity.getBaseContext(),
				"click_collection_download",
				StatisLogger.newDefaultTransInformation(this.activity, this.activity.getIntent()));
		this.activity.submitBatchDownload();
	}
}
