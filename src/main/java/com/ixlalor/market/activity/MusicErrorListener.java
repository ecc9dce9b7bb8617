/*
 * On any MediaPlayer error, stops the activity's playback and returns true, which tells
 * MediaPlayer the error is handled so OnCompletion is not called.
 */
package com.ixlalor.market.activity;

import android.media.MediaPlayer;

class MusicErrorListener implements MediaPlayer.OnErrorListener {
    final ManagerDownloadActivity activity;

    MusicErrorListener(ManagerDownloadActivity activityRef) {
        this.activity = activityRef;
    }

    public boolean onError(MediaPlayer player, int what, int extra) {
        this.activity.stopPlayback();
        return true;
    }
}
