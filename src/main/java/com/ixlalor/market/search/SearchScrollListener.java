/*
 * Hides the activity's keyboard whenever the search scroll view reports movement.
 */
package com.ixlalor.market.search;

import com.ixlalor.market.widget.SearchScrollView;

class SearchScrollListener implements SearchScrollView.OnMoveListener {
    final SearchActivity activity;

    SearchScrollListener(SearchActivity a) {
        activity = a;
    }

    @Override
    public void onMove() {
        activity.hideKeyboard();
    }
}
