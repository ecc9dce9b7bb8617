/*
 * Once MediaPlayer has prepared the ringtone, starts playback and then removes the connect dialog.
 * start is valid only after preparation, which is why it waits for this callback.
 */
package com.ixlalor.market.activity;

import android.media.MediaPlayer;

class RingtonePreparedListener implements MediaPlayer.OnPreparedListener {
    final RingtoneListActivity activity;

    RingtonePreparedListener(RingtoneListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.activity.startPlayback();
        this.activity.removeDialog(RingtoneListActivity.UI_DIALOG_DOWNLOAD_CONNECT);
    }
}
