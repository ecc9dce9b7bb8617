/*
 * When the preview is prepared, starts polling on the download history screen and then removes
 * dialog 6.
 */
package com.ixlalor.market.activity;

import android.media.MediaPlayer;

class DownloadHistoryPlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	final DownloadHistoryActivity activity;

	DownloadHistoryPlayerPreparedListener(
			DownloadHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		this.activity.startPolling();
		this.activity.removeDialog(6);
	}
}
