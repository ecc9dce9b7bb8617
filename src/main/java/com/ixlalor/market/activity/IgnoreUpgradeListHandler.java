/*
 * Runs list work for the ignored-upgrades screen on the Looper passed in. Depending on the
 * message, it loads data for an id or restores an upgrade item taken from the message payload.
 */
package com.ixlalor.market.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixlalor.market.model.AppDownloadItem;

class IgnoreUpgradeListHandler extends Handler {

    final ManagerIgnoreUpgradeActivity activity;

    IgnoreUpgradeListHandler(ManagerIgnoreUpgradeActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1008:
                // The payload must be a non-null Long: null fails on unboxing, and any other type
                // throws ClassCastException.
                long id = (Long) msg.obj;
                activity.loadIgnoreData(id);
                break;
            case 1011:
                AppDownloadItem pi = (AppDownloadItem) msg.obj;
                activity.restoreUpgradeItem(pi);
                break;
        }
        super.handleMessage(msg);
    }

}
