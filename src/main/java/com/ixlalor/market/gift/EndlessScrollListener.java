package com.ixlalor.market.gift;

import android.widget.AbsListView;

/**
 * Scroll listener for lists that can load more rows at their end. Every event is passed on to the
 * wrapped listener. When the last row comes into view, the callback decides whether another page
 * is loaded.
 */
class EndlessScrollListener implements AbsListView.OnScrollListener {

    interface ScrollLoadCallback {
        boolean canLoadMore(int firstVisibleItem);

        void onNearEnd(int firstVisibleItem);
    }

    private final AbsListView.OnScrollListener listener;
    private final ScrollLoadCallback callback;

    EndlessScrollListener(AbsListView.OnScrollListener listener, ScrollLoadCallback callback) {
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listener != null) {
            listener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listener != null) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // The end is near once the last visible row is the last row of the list.
        if (callback != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && callback.canLoadMore(firstVisibleItem)) {
            callback.onNearEnd(firstVisibleItem);
        }
    }
}
