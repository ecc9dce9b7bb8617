/*
 * When preview playback finishes, clears the playing item, cancels the sync task, purges cancelled
 * tasks from the timer and posts message 1001 to the activity's handler.
 */
package com.ixlalor.market.activity;

import android.media.MediaPlayer;

class CollectionPlayerCompletionListener implements
		MediaPlayer.OnCompletionListener {
	final CollectionProductListActivity activity;

	CollectionPlayerCompletionListener(
			CollectionProductListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.playingItem = null;
		if (activity.syncTask != null) {
			activity.syncTask.cancel();
		}
		if (activity.timer != null) {
			activity.timer.purge();
		}
		activity.handler.sendEmptyMessage(1001);
	}
}
