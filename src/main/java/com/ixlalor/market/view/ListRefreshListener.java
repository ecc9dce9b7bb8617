package com.ixlalor.market.view;

import com.ixlalor.market.util.DialogHelper;

/**
 * Stops the playback when the progress dialog is cancelled.
 */
class ListRefreshListener implements DialogHelper.ProgressCancelListener {
    final ProductListView listView;
    
    ListRefreshListener(ProductListView listView) {
	this.listView = listView;
    }
    
    @Override
    public void onProgressCancel(int progressSize) {
        // Cancelling the progress dialog stops playback; the progress size is not used.
        listView.stopPlayback();
    }
}
