/*
 * Passes list scroll callbacks to the fragment: positions go to onScrolled and state changes to
 * onScrollStateChange, which updates the fling flag, exposure scheduling and the load-more check.
 */
package com.ixlalor.market.fargment;

import android.widget.AbsListView;

final class ScrollForwarder implements AbsListView.OnScrollListener {
    final BaseListFragment fragment;

    ScrollForwarder(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        fragment.onScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        fragment.onScrollStateChange(view, scrollState);
    }
}
