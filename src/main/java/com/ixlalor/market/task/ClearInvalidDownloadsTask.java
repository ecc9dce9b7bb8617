/*
 * Brings stored download records into line with the download service's id lists on a background
 * thread, then refreshes the download notification and notifies the listener. The first pass marks
 * with status 2 every flagged record whose pid is not in the queued id list, except the market's
 * own package. The second pass marks every record in the queried state whose pid is not in the
 * active id list. Counts and comma-separated pids from both passes are kept in fields. An
 * exception ends the work quietly, and the result is always null.
 */
package com.ixlalor.market.task;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.MarketNotificationHelper;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.widget.AsyncTask;

import java.util.List;

public class ClearInvalidDownloadsTask extends AsyncTask {
    /**
     * staleCount and staleIds come from the second pass, against the active ids; invalidCount and
     * invalidIds come from the first pass, against the queued ids.
     */
    int staleCount = 0;
    String staleIds = "";
    int invalidCount = 0;
    String invalidIds = "";
    public FinishListener listener;

    public interface FinishListener {
        public void onFinished();
    }

    public ClearInvalidDownloadsTask(FinishListener listener) {
        this.listener = listener;
    }

    protected Integer clearInvalidDownloads(Void... unused) {
        try {
            List<DownloadInfo> infos = MarketCacheStore.getDownloadsByFlag(
                    OPPOMarketApplication.appContext, true);
            List<Long> pids = DownloadService.getQueuedIds();
            for (DownloadInfo info : infos) {
                // Only the first pass exempts the market's own package; the second pass checks
                // every record.
                if (!"com.ixlalor.market".equals(info.packageName) && !pids.contains(info.pid)) {
                    invalidCount++;
                    invalidIds += info.pid + ",";
                    info.status = 2;
                    MarketCacheStore.updateDownload(OPPOMarketApplication.appContext, info);
                }
            }
            if (invalidIds.length() > 1) {
                // Drops the trailing separator, for example "12,34," becomes "12,34"; an empty
                // string is left unchanged.
                invalidIds = invalidIds.substring(0, invalidIds.length() - 1);
            }
            List<DownloadInfo> entries = MarketCacheStore.getDownloadsByState(
                    OPPOMarketApplication.appContext, true);
            List<Long> ids = DownloadService.getActiveIds();
            for (DownloadInfo info : entries) {
                if (!ids.contains(info.pid)) {
                    staleCount++;
                    staleIds += info.pid + ",";
                    info.status = 2;
                    MarketCacheStore.updateDownload(OPPOMarketApplication.appContext, info);
                }
            }
            if (staleIds.length() > 1) {
                staleIds = staleIds.substring(0, staleIds.length() - 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    protected void onResult(Integer result) {
        try {
            // Exceptions from the notification or the listener are swallowed so that
            // super.onPostExecute still runs.
            MarketNotificationHelper.showDownloadNotification(OPPOMarketApplication.appContext, false);
            if (listener != null)
                listener.onFinished();
        } catch (Exception ex) {
        }
        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return clearInvalidDownloads();
    }

    @Override
    protected void onPostExecute(Object result) {
        // The background result is always null, and casting null to Integer does not throw.
        onResult((Integer) result);
    }
}
