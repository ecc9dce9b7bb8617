/*
 * Handles messages for the upgrade screen. Refreshes and cancels are put off while the list
 * scrolls by setting pendingRefresh; loaded results are applied, download state is reset, and
 * message 1009 removes managed dialog 3. It uses the Looper of the thread that constructs it.
 */
package com.ixlalor.market.activity;

import android.os.Handler;
import android.os.Message;

import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.StatsReporter;

class UpgradeActionHandler extends Handler {

    final ManagerUpgradeActivity activity;

    UpgradeActionHandler(ManagerUpgradeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Every code not listed below lands here, and it refreshes with -1L unless the list is
            // scrolling.
            default:
                if (activity.scrolling) {
                    activity.pendingRefresh = true;
                } else {
                    activity.pendingRefresh = false;
                    activity.requestDownloadRefresh(-1L);
                }
                break;
            case 1006:
                // While scrolling, only pendingRefresh is set; the download in pendingDownloadId
                // is not canceled by this message.
                if (activity.scrolling) {
                    activity.pendingRefresh = true;
                } else {
                    activity.pendingRefresh = false;
                    StatsReporter.recordStatsAsync(activity.getApplicationContext(), 16277);
                    DownloadService.cancelDownload(activity.getApplicationContext(), activity.pendingDownloadId);
                }
                break;
            case 1010:
                ManagerUpgradeActivity.UpgradeResult ur = (ManagerUpgradeActivity.UpgradeResult) msg.obj;
                activity.applyUpgradeList(ur);
                break;
            case 1012:
                activity.resetDownloadState();
                break;
            case 1009:
                // removeDialog also discards the cached dialog instance, so the next showDialog(3)
                // builds it anew.
                activity.removeDialog(3);
                break;
        }
        super.handleMessage(msg);
    }

}
