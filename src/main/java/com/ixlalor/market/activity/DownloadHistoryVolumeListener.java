/*
 * Implements DialogHelper's progress-cancel callback for the download history screen and ignores
 * which dialog was cancelled.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.util.DialogHelper;

class DownloadHistoryVolumeListener implements DialogHelper.ProgressCancelListener {
	final DownloadHistoryActivity activity;

	DownloadHistoryVolumeListener(
			DownloadHistoryActivity activity) {
		this.activity = activity;
	}

	/**
	 * Cancelling the progress dialog stops the preview.
	 */
	@Override
	public void onProgressCancel(int whichDialog) {
		this.activity.stopPreview();
	}
}
