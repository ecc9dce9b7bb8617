/*
 * Confirming the dialog asks the download history activity to request a batch download; the
 * pressed button is not checked.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

class DownloadHistoryBatchConfirmListener implements
		DialogInterface.OnClickListener {
	final DownloadHistoryActivity activity;

	DownloadHistoryBatchConfirmListener(
			DownloadHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.requestBatchDownload();
	}
}
