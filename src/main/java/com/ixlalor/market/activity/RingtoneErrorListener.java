/*
 * Playback error handler for the ringtone preview. It closes the connect dialog, shows a toast
 * that depends on the network type, and returns the MediaPlayer and the activity's player state to
 * idle.
 */
package com.ixlalor.market.activity;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.util.NetworkUtils;

class RingtoneErrorListener implements MediaPlayer.OnErrorListener {
    final RingtoneListActivity activity;

    RingtoneErrorListener(RingtoneListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.activity.removeDialog(RingtoneListActivity.UI_DIALOG_DOWNLOAD_CONNECT);
        // Mobile connections accepted by isNonWapMobile get the wap_not_listen message; all others
        // get the generic play failure.
        if (NetworkUtils.isNonWapMobile(this.activity.getBaseContext())) {
            Toast.makeText(this.activity.getBaseContext(), R.string.wap_not_listen, 0).show();
        } else {
            Toast.makeText(this.activity.getApplicationContext(), R.string.msg_ringtone_play_fail, 0).show();
        }
        // reset() returns the player to its idle state, so a new data source can be set for the
        // next preview.
        this.activity.mediaPlayer.reset();
        this.activity.playingItem = null;
        this.activity.resetPlayerView();
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // OnCompletionListener.
        return true;
    }
}
