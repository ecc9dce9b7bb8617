/*
 * Progress-cancel listener that holds the search activity; its cancel callback takes no action for
 * any item id.
 */
package com.ixlalor.market.search;

import com.ixlalor.market.util.DialogHelper;

class SearchResultAdapterListener implements DialogHelper.ProgressCancelListener {
    final SearchResultActivity activity;

    SearchResultAdapterListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressCancel(int itemId) {

    }
}
