/*
 * Once the media player is prepared, starts playback on the collection screen and then removes
 * dialog 2.
 */
package com.ixlalor.market.activity;

import android.media.MediaPlayer;

class CollectionPlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final CollectionProductListActivity activity;

    CollectionPlayerPreparedListener(CollectionProductListActivity collectionproductlistactivity) {
        activity = collectionproductlistactivity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.startPlayback();
        activity.removeDialog(2);
    }
}
