/*
 * Runs upgrade-list work on the Looper passed in: loading data for an id, downloading all
 * upgrades, or starting one item's download.
 */
package com.ixlalor.market.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixlalor.market.model.AppDownloadItem;

class UpgradeListHandler extends Handler {

    final ManagerUpgradeActivity activity;

    UpgradeListHandler(ManagerUpgradeActivity activity, Looper looper) {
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
                activity.loadUpgradeData(id);
                break;
            case 1007:
                activity.downloadAllUpgrades();
                break;
            case 1011:
                AppDownloadItem pi = (AppDownloadItem) msg.obj;
                activity.startUpgradeDownload(pi);
                break;
        }
        super.handleMessage(msg);
    }

}
