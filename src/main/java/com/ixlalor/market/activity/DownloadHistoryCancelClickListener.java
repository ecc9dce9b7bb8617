package com.ixlalor.market.activity;

import android.content.DialogInterface;

class DownloadHistoryCancelClickListener implements
		DialogInterface.OnClickListener {
	final DownloadHistoryActivity activity;

	DownloadHistoryCancelClickListener(
			DownloadHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.requestBatchDownload();
	}
}
