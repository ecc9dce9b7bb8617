package com.ixlalor.market.view;

import android.media.MediaPlayer;

import com.ixlalor.market.model.ProductItem;

/**
 * A listener that stops all players in the list and reset the playback panel.
 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    
    
    final ProductListView listView;
    
    /**
     * Initialize with the product list view.
     * 
     * @param panel ProductListView
     */
    PlaybackCompletionListener(ProductListView panel) {
	this.listView = panel;
    }
    
    
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Passing null clears the playing item in the ring adapter before the progress task is
        // stopped.
        listView.productAdapter.setSelectedItem((ProductItem) null);
        resetProgress();
        listView.handler.sendEmptyMessage(1001);
    }
    
    /**
     * Reset the progress time task.
     */
    private void resetProgress() {
        // Either field may still be null if playback never started. The task is cancelled before
        // purge, because purge only drops tasks that are already cancelled from the timer's queue.
        if (listView.progressTask != null) {
            listView.progressTask.cancel();
        }
        if (listView.progressTimer != null) {
            listView.progressTimer.purge();
        }
    }
}
