/*
 * Handles a MediaPlayer error by showing one of two toasts, chosen by network type, then dismisses
 * dialog 2 and stops playback through the owning ProductListView.
 */
package com.ixlalor.market.view;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.util.NetworkUtils;

/**
 * A listener that shows a toast message when an error occurs.
 */
class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    
    final ProductListView listView;
    
    /**
     * Initialize with the product list view.
     * 
     * @param panel ProductListView
     */
    PlaybackErrorListener(ProductListView panel) {
	this.listView = panel;
    }
    
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // On a non-WAP mobile connection the message explains that listening is unavailable; on
        // every other connection a generic playback failure message is shown.
        if (NetworkUtils.isNonWapMobile(listView.activity.getBaseContext())) {
            Toast.makeText(listView.activity.getBaseContext(), R.string.wap_not_listen,
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(listView.activity.getApplicationContext(),
                    R.string.msg_ringtone_play_fail, Toast.LENGTH_SHORT).show();
        }
        // Dialog 2 is the dialog that PlaybackPreparedListener also dismisses once playback is
        // prepared.
        listView.activity.removeDialog(2);
        listView.stopPlayback();
        // Returning true marks the error as handled, so MediaPlayer does not also call its
        // completion listener.
        return true;
    }
}
