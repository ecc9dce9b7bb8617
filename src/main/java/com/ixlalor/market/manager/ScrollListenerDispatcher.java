/*
 * Fans one list's scroll callbacks out to every non-null listener in a ScrollListenerSet. This
 * lets several OnScrollListeners be attached through the single listener slot of an AbsListView.
 */
package com.ixlalor.market.manager;

import android.widget.AbsListView;

/**
 * Dispatcher implementation of scroll listener
 */
class ScrollListenerDispatcher implements AbsListView.OnScrollListener {

    final ScrollListenerSet owner;

    ScrollListenerDispatcher(ScrollListenerSet owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // iterate through list to dispatch call
        if (owner.listeners != null) {
            // Listeners come from a HashSet, whose iteration order is unspecified, so no listener
            // may rely on running before another. The set is iterated live, so a listener must not
            // add to it during a call.
            for (final AbsListView.OnScrollListener l : owner.listeners) {
                if (l != null) {
                    l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (owner.listeners != null) {
            for (final AbsListView.OnScrollListener l : owner.listeners) {
                if (l != null) {
                    l.onScrollStateChanged(view, scrollState);
                }
            }
        }
    }
}
