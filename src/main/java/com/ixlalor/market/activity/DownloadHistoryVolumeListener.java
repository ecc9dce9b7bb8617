package com.ixlalor.market.activity;

import com.ixlalor.market.util.DialogUtil;

class DownloadHistoryVolumeListener implements DialogUtil.ProgressCancelListener {
	final DownloadHistoryActivity activity;

	DownloadHistoryVolumeListener(
			DownloadHistoryActivity activity) {
		this.activity = activity;
	}

	/**
	 * Cancelling the progress dialog releases the player.
	 */
	@Override
	public void onProgressCancel(int whichDialog) {
		this.activity.releasePlayer();
	}
}
