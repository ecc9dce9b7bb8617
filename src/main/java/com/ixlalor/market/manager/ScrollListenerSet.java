package com.ixlalor.market.manager;

import android.widget.AbsListView;

import java.util.HashSet;
import java.util.Set;

/**
 * a simple set for listeners, it's only able to register to listener set
 */
public class ScrollListenerSet {
    Set<AbsListView.OnScrollListener> listeners = new HashSet<>();


    /**
     * Each call returns a new dispatcher. All of them share this set, so listeners added later are
     * reached too.
     */
    public AbsListView.OnScrollListener asListener() {
        return new ScrollListenerDispatcher(this);
    }

    /**
     * Nulls are ignored. As a HashSet, a duplicate listener is stored once and call order is
     * unspecified.
     */
    public void addListener(AbsListView.OnScrollListener l) {
        if (l != null && listeners != null) {
            listeners.add(l);
        }
    }
}
