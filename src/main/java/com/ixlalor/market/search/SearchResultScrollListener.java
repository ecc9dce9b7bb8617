/*
 * Progress-cancel listener tied to the search activity; its cancel callback ignores the given
 * adapter position and does nothing.
 */
package com.ixlalor.market.search;

import com.ixlalor.market.util.DialogHelper;

class SearchResultScrollListener implements DialogHelper.ProgressCancelListener {
    final SearchResultActivity activity;

    SearchResultScrollListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressCancel(int adapterPosition) {

    }
}
