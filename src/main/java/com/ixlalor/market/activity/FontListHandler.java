/*
 * Main-thread handler for the font list. Code 1003 flushes pending items into the list, code 1006
 * refreshes the adapter, and any other code refreshes the adapter only when the list is not
 * scrolling.
 */
package com.ixlalor.market.activity;

import android.os.Handler;
import android.os.Message;

import com.ixlalor.market.util.AppLog;

class FontListHandler extends Handler {
    final FontListActivity activity;

    FontListHandler(FontListActivity fontlistactivity) {
        activity = fontlistactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1003:
                activity.flushPendingItems();
                return;
            case 1006:
                activity.refreshAdapter();
                return;
            default:
                AppLog.logTimestamped("market", "-------------------");
                // While the list is scrolling, this handler drops the update and does not queue it
                // for later.
                if (activity.isScrolling) {
                    return;
                } else {
                    activity.refreshAdapter();
                    return;
                }
        }
    }
}
