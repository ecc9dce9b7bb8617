/*
 * When audio playback completes, this clears the playing item, cancels the refresh timer task and
 * purges the timer. It then sends 1001 to uiHandler so the list can redraw without a playing item.
 */
package com.ixlalor.market.activity;

import android.media.MediaPlayer;

class MusicCompletionListener implements MediaPlayer.OnCompletionListener {
    final ManagerDownloadActivity activity;

    MusicCompletionListener(ManagerDownloadActivity activityRef) {
        this.activity = activityRef;
    }

    public void onCompletion(MediaPlayer player) {
        this.activity.playingItem = null;
        if (this.activity.refreshTask != null) {
            // Cancelling first lets purge() drop the cancelled task from the timer's queue.
            this.activity.refreshTask.cancel();
        }
        if (this.activity.timer != null) {
            this.activity.timer.purge();
        }
        this.activity.uiHandler.sendEmptyMessage(1001);
    }
}
