/*
 * Empties the search-record list on the UI thread once the records are deleted, and hides its
 * title and divider so no empty section header is left showing.
 */
package com.ixlalor.market.search;

import android.view.View;

class ClearRecordsRunnable implements Runnable {
    final SearchRecordHandler handler;

    ClearRecordsRunnable(SearchRecordHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.model.recordList.removeAllViews();
        handler.model.titleView.setVisibility(View.GONE);
        handler.model.dividerView.setVisibility(View.GONE);
    }
}
