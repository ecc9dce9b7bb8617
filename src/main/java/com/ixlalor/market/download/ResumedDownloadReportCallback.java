/*
 * When a report returns, unregisters itself from the per-pid callback map. It then records
 * "has_get_download_info" = "1" on the owner's info and persists it, synchronizing on the info for
 * both steps.
 */
package com.ixlalor.market.download;

import com.ixlalor.market.request.NoOpResultCallback;
import com.ixlalor.market.util.MarketCacheStore;

class ResumedDownloadReportCallback extends NoOpResultCallback {
    final DownloadThread owner;
    ResumedDownloadReportCallback(DownloadThread owner) {
        this.owner = owner;
    }

    @Override
    public void clientDidGetResultObject(Object result, int statusCode) {
        DownloadThread.reportCallbacks.remove(owner.info.pid, this);
        synchronized (owner.info) {
            owner.info.putRemarkValue("has_get_download_info", "1");
            MarketCacheStore.updateDownload(owner.context, owner.info);
        }
    }

}
