/*
 * Handler that stores a loaded AppDetailSummary on RingtoneCategoryListActivity and then refreshes
 * its content.
 */
package com.ixlalor.market.activity;

import android.os.Handler;
import android.os.Message;

import com.ixlalor.market.model.AppDetailSummary;

class RingtoneCategoryListHandler extends Handler {
    final RingtoneCategoryListActivity activity;

    RingtoneCategoryListHandler(RingtoneCategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int responseType = msg.what;
        // A null obj keeps the previous categoryResult but still triggers the refresh. A non-null
        // obj of any other type throws ClassCastException.
        if (msg.obj != null) {
            this.activity.categoryResult = (AppDetailSummary) msg.obj;
        }
        this.activity.refreshContent();
    }
}
