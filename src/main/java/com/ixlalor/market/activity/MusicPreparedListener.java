/*
 * Starts playback through ManagerDownloadActivity only once MediaPlayer reports it is prepared.
 */
package com.ixlalor.market.activity;

import android.media.MediaPlayer;

class MusicPreparedListener implements MediaPlayer.OnPreparedListener {
    final ManagerDownloadActivity activity;

    MusicPreparedListener(ManagerDownloadActivity activityRef) {
        this.activity = activityRef;
    }

    public void onPrepared(MediaPlayer player) {
        this.activity.startPlayback();
    }
}
