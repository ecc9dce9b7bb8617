package com.ixlalor.market.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * a simple stack like container class for our activities
 * which intended to provide background status for specific activities
 */
public class ActivityStack {

    private static ActivityStack instance = null;
    public List<StackedActivity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    /**
     * Lazily creates the single shared instance under a class lock.
     */
    public static ActivityStack getInstance() {
        synchronized (ObserverRegistry.class) {
            if (instance == null) {
                instance = new ActivityStack();
            }
        }
        return instance;
    }

    /**
     * Null is ignored. Pushing an entry that is already stacked does not move it. The entry is
     * told it was re-entered instead.
     */
    public void push(StackedActivity that) {
        if (that != null) {
            synchronized (activities) {

                if (!activities.contains(that)) {
                    // trim stack firstly
                    trimStack();
                    activities.add(that);
                } else {
                    // already there, notify re-entry
                    that.onReentered();
                }
            }
        }
    }

    /**
     * Entries must be Activities, because trimmed ones are cast and finished. Index 0 is never
     * trimmed. With 8 entries, index 1 is finished and removed, leaving 7, and then the entry at
     * index 5 is backgrounded.
     */
    public void trimStack() {
        synchronized (activities) {
            if (activities.size() >= 8) {
                // finish the second oldest entry to keep the stack small
                final Object o = activities.get(1);
                activities.remove(o);
                ((Activity) o).finish();
            }
            // 2 or more
            int size = activities.size();

            if (size >= 2) {
                // notify the entry below the top one that it went to background
                final Object child = activities.get(size - 2);
                // Only entries that are Activities receive the background notice.
                if (child != null && child instanceof Activity) {
                    ((StackedActivity) child).onBackgrounded();
                }
            }
        }
    }

    public void remove(StackedActivity that) {
        synchronized (activities) {
            if (activities.contains(that)) {
                activities.remove(that);
            }
        }
    }
}
