/*
 * Refreshes the exchange list adapter on the thread that built this handler. For message 1003 it
 * merges staged items first, and for unlisted messages it skips the refresh while the list is
 * scrolling.
 */
package com.ixlalor.market.activity;

import android.os.Handler;
import android.os.Message;

import com.ixlalor.market.util.AppLog;

class MyExchangeHandler extends Handler {

    final MyExchangeActivity activity;

    MyExchangeHandler(MyExchangeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1006:
                activity.refreshAdapter();
                break;
            case 1003:
                // merge item into adapter
                if (activity.items != null && activity.items.size() > 0) {
                    activity.adapter.addItems(activity.items);
                    // Clearing the list after the merge stops the same items from being added
                    // again by the next 1003.
                    activity.items.clear();
                }
                activity.refreshAdapter();
                break;
            default:
                AppLog.logTimestamped("market", "-------------------");
                // While scrolling, this message causes no refresh.
                if (activity.scrolling) {
                    break;
                }
                activity.refreshAdapter();
                break;
        }
    }

}
