/*
 * Reports a download status change to statistics on a background thread. With resume set it
 * reports a resume event; otherwise it reports a failure.
 */
package com.ixlalor.market.download;

import android.content.Context;
import android.text.TextUtils;

import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.StatsReporter;

public class TaskStatusThread extends Thread {

    DownloadInfo task;
    Context context;
    boolean resume;

    public TaskStatusThread(Context context, DownloadInfo task,
            boolean resume) {
        this.task = task;
        this.context = context;
        this.resume = resume;
    }

    @Override
    public void run() {
        if (resume) {
            // A fail flag of 0 is reported as "pause_resume". Any other value reports a retry
            // failure and a "fail_resume", then resets the flag to 0 and saves it, so a later
            // resume counts as "pause_resume".
            if (task.getFailFlag() == 0) {
                StatsReporter.reportDownloadDefault(task, "pause_resume",
                        "", 0, null);
            } else {
                StatisLogger.reportDownloadFailure(task, "retry_download", null, 0, null, null);
                StatsReporter.reportDownloadDefault(task, "fail_resume", "", 0, null);
                task.putRemarkObject("failFlag",
                        Integer.valueOf(0));
                MarketCacheStore.updateDownload(context, task);
            }
        } else {
            if (DownloadInfo.hasRemoteVersion(task)) {
                String failChannels = task.getStatisExtValue("name");
                // For tasks with a remote version, the "name" extension value picks the failure
                // channel: "download" becomes "upgrade" and "detail_download" becomes
                // "detail_upgrade", while other names pass unchanged. An empty name reports
                // nothing.
                if (!TextUtils.isEmpty(failChannels)) {
                    if (failChannels.equals("download")) {
                        failChannels = "upgrade";
                    } else if (failChannels.equals("detail_download")) {
                        failChannels = "detail_upgrade";
                    }
                    StatisLogger.reportDownloadFailure(task, failChannels, null, 0, null, null);
                }
            } else {
                StatisLogger.reportDownloadFailure(task, null, null, 0, null, null);
            }
        }
    }
}
