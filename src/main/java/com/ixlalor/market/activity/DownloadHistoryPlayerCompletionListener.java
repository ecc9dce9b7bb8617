/*
 * When a preview ends, clears the adapter's tail item, cancels the poll task, purges cancelled
 * tasks from the poll timer and posts message 1001 to the handler.
 */
package com.ixlalor.market.activity;

import android.media.MediaPlayer;

class DownloadHistoryPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final DownloadHistoryActivity activity;

	DownloadHistoryPlayerCompletionListener(
			DownloadHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		this.activity.listAdapter.setTailItem(null);
		if (this.activity.pollTask != null) {
			this.activity.pollTask.cancel();
		}
		if (this.activity.pollTimer != null) {
			this.activity.pollTimer.purge();
		}
		this.activity.handler.sendEmptyMessage(1001);
	}
}
