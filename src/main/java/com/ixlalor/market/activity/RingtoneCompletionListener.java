/*
 * When ringtone playback reaches its end, stops playback and then resets the player view on
 * RingtoneListActivity.
 */
package com.ixlalor.market.activity;

import android.media.MediaPlayer;

class RingtoneCompletionListener implements MediaPlayer.OnCompletionListener {
    final RingtoneListActivity activity;

    RingtoneCompletionListener(RingtoneListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.activity.stopPlayback();
        this.activity.resetPlayerView();
    }
}
