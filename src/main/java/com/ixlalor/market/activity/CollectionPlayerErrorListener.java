/*
 * On a media player error, shows a toast chosen by network type, then removes dialog 2 and stops
 * playback on the collection screen.
 */
package com.ixlalor.market.activity;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.util.NetworkUtils;

class CollectionPlayerErrorListener implements MediaPlayer.OnErrorListener {
    final CollectionProductListActivity activity;

    CollectionPlayerErrorListener(CollectionProductListActivity collectionproductlistactivity) {
        activity = collectionproductlistactivity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Non-WAP mobile connections get the WAP message, and every other network gets the generic
        // failure message.
        if (NetworkUtils.isNonWapMobile(activity.getBaseContext())) {
            Toast.makeText(activity.getBaseContext(), R.string.wap_not_listen, /*Toast.LENGTH_SHORT*/0).show();
        }  else {
            Toast.makeText(activity.getApplicationContext(), R.string.msg_ringtone_play_fail, /*Toast.LENGTH_SHORT*/0).show();
        }
        activity.removeDialog(2);
        activity.stopPlayback();
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
