package com.ixlalor.market.view;

import android.media.MediaPlayer;

/**
 * A listener that start the progress timer task when the media player is
 * preparing.
 */
class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    
    final ProductListView listView;
    
    /**
     * Initialize with the product list view.
     * 
     * @param panel ProductListView
     */
    PlaybackPreparedListener(ProductListView panel) {
	this.listView = panel;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // only start timer when playback prepared
        listView.startProgressTimer();
        // Dialog 2 is removed here once the player is ready. The error listener removes the same
        // dialog, so it closes on either outcome.
        listView.activity.removeDialog(2);
    }
}
