/*
 * Handles messages for the ignored-upgrades screen. List refreshes and download cancels are put
 * off while the list scrolls by setting pendingRefresh; loaded data is applied, and message 1012
 * triggers a reload. It is built with the no-argument Handler constructor, so it runs on the
 * Looper of the thread that creates it.
 */
package com.ixlalor.market.activity;

import android.os.Handler;
import android.os.Message;

import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.StatsReporter;

class IgnoreUpgradeActionHandler extends Handler {

    final ManagerIgnoreUpgradeActivity activity;

    IgnoreUpgradeActionHandler(ManagerIgnoreUpgradeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The default branch takes every code not listed below, and it reloads the list with -1L
        // unless the list is scrolling.
        switch (msg.what) {
            default:
                if (activity.scrolling) {
                    activity.pendingRefresh = true;
                } else {
                    activity.pendingRefresh = false;
                    activity.loadIgnoreList(-1L);
                }
                break;
            case 1006:
                // While scrolling, this message only sets pendingRefresh; the download in
                // pendingDownloadId is not canceled by this call.
                if (activity.scrolling) {
                    activity.pendingRefresh = true;
                } else {
                    activity.pendingRefresh = false;
                    StatsReporter.recordStatsAsync(activity.getApplicationContext(), 16277);
                    DownloadService.cancelDownload(activity.getApplicationContext(), activity.pendingDownloadId);
                }
                break;
            case 1010:
                // msg.obj must be an IgnoreUpgradeData, or the cast throws ClassCastException.
                ManagerIgnoreUpgradeActivity.IgnoreUpgradeData data =
                        (ManagerIgnoreUpgradeActivity.IgnoreUpgradeData) msg.obj;
                activity.applyIgnoreData(data);
                break;
            case 1012:
                activity.reloadIgnored();
                break;
        }
        super.handleMessage(msg);
    }

}
