/*
 * Restarts a download when the user confirms an info dialog. The cached record for the product id
 * is removed, its current size is reset to zero, and the record is saved back. DownloadService is
 * then started for it.
 */
package com.ixlalor.market.activity;

import android.app.Activity;

import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.MarketCacheStore;

class DownloadDeleteDialogListener implements DialogHelper.InfoDialogListener {
    final ManagerDownloadActivity manager;
    final Activity activity;
    final DownloadInfo download;

    DownloadDeleteDialogListener(ManagerDownloadActivity managerRef, Activity activityRef, DownloadInfo downloadRef) {
        this.manager = managerRef;
        this.activity = activityRef;
        this.download = downloadRef;
    }

    public void onInfoDialogOK(int dialogId) {
        // Removing, zeroing and then saving means the stored record shows no progress by the time
        // the service is started; the dialogId is not read.
        MarketCacheStore.removeDownload(this.activity, this.download.pid);
        this.download.currentSize = 0L;
        MarketCacheStore.saveDownload(this.activity, this.download);
        DownloadService.startTaskDownload(this.activity, this.download, false);
    }
}
