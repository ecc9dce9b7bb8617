/*
 * Passes search fragment events to the activity. Starting a search or touch-scrolling hides the
 * keyboard, and a status event runs a new search.
 */
package com.ixlalor.market.search;

import android.widget.AbsListView;

import com.ixlalor.market.view.SearchFragment;

class SearchViewListener implements SearchFragment.SearchListener {
    final SearchActivity activity;

    SearchViewListener(SearchActivity a) {
        activity = a;
    }

    @Override
    public void onSearchStart() {
        activity.hideKeyboard();
    }

    @Override
    public void onScroll(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            activity.hideKeyboard();
        }
    }

    @Override
    public void onStatus(String keyword, int type, long itemId) {
        // The typed text is read before setKeyword replaces it, so startSearch receives the
        // earlier input along with the new keyword.
        String word = activity.getInputText();
        activity.setKeyword(keyword);
        activity.startSearch(keyword, type, word, itemId);
    }
}
