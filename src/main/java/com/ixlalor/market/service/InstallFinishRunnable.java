/*
 * Finishes one package install for a DownloadService.PackageInstallObserver. For certain failure
 * codes it starts another install on a new thread and returns. Otherwise it broadcasts the result,
 * frees the install slot and reports statistics. On status 1 it also records the task as installed
 * and may rename the APK for the media scanner. It ends by advancing the queue and posting message
 * 2 to the delayed handler after 100 ms.
 */
package com.ixlalor.market.service;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.activity.PublicDialogActivity;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.SearchResultExtItem;
import com.ixlalor.market.statis.StatisChannel;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.FeatureFlags;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.StatsReporter;

import java.io.File;

class InstallFinishRunnable implements Runnable {

    final DownloadService.PackageInstallObserver worker;
    final int status;
    final String pkgName;

    InstallFinishRunnable(DownloadService.PackageInstallObserver worker, int status, String pkgName) {
        this.worker = worker;
        this.status = status;
        this.pkgName = pkgName;
    }

    @Override
    public void run() {
        // The lock is this runnable instance, so it only serializes runs of this same object.
        synchronized (this) {
            worker.service.cancelTimeout();
            // retry the install on these failure statuses
            if (worker.attempt < 2
                    && (status == -3 || status == -4 || status == -19 || status == -18 || status == -20)) {
                // Only attempts below 2 are retried. With attempt 0 and status -3, the counter
                // becomes 1 and that value goes to the new InstallRunnable. The return skips every
                // broadcast and report below.
                AppLog.logTimestamped("market", "install second:" + worker.task.name);
                String apkPath = worker.task.path + File.separator + worker.task.fileName;
                worker.attempt++;
                new Thread(worker.service.new InstallRunnable(apkPath, worker.task.pid, worker.task, worker.attempt, status)).start();
                return;
            }
            AppLog.logTimestamped("market", "com.ixlalor.market.installfinish");
            Intent complete = new Intent("com.ixlalor.market.installfinish");
            complete.addCategory("android.intent.category.DEFAULT");
            // Listeners read PID, NAME (the package name passed in), STATUS and isAutomaticUpdate
            // from this broadcast.
            complete.putExtra("PID", worker.pId);
            complete.putExtra("NAME", pkgName);
            complete.putExtra("STATUS", status);
            // Any status other than 1 is handled as a failure here and below, so the task's name
            // is added to the pending names.
            if (status != 1) {
                DownloadService.addPendingName(worker.task.name);
            }
            if (DownloadService.isAutoDownload(worker.pId)) {
                complete.putExtra("isAutomaticUpdate", true);
            } else {
                complete.putExtra("isAutomaticUpdate", false);
            }
            worker.service.sendBroadcast(complete);
            DownloadService.notifyStatusChange(worker.pId, 14, worker.task.packageName);
            if (status != 1) {
                Log.i("market install", "market install pkgName: " + pkgName);
                Log.i("market install", "market install status: " + status);
            }

            // The removal runs under DownloadService.queueLock. The id is boxed to Long so it is
            // matched by value against the stored entries.
            synchronized (DownloadService.queueLock) {
                worker.service.installingIds.remove(Long.valueOf(worker.pId));
            }
            String key = null;
            // The statistics key is chosen in order: an automatic download comes before a task
            // with a remote version, which comes before a plain install. Failures take the
            // matching fail key and also write the status into the install log.
            if (status == 1) {
                if (DownloadService.isAutoDownload(worker.pId)) {
                    key = StatisChannel.instance.auto_upgrade_succ;
                } else if (DownloadInfo.hasRemoteVersion(worker.task)) {
                    key = StatisChannel.instance.upgrade_succ;
                } else {
                    key = StatisChannel.instance.install_succ;
                }
            } else {
                if (DownloadService.isAutoDownload(worker.pId)) {
                    key = StatisChannel.instance.auto_upgrade_fail;
                } else if (DownloadInfo.hasRemoteVersion(worker.task)) {
                    key = StatisChannel.instance.upgrade_fail;
                } else {
                    key = StatisChannel.instance.install_fail;
                }
                String msg = status + "";
                worker.service.writeInstallLog(worker.task,key,msg);
            }

            // Success reports a null message and failure reports the status as text, for example
            // "-3".
            String msg = null;
            if (status != 1) {
                msg = status + "";
            }

            StatisLogger.reportDownloadFrom(worker.service.getApplicationContext(), worker.task, key, msg);

            if (DownloadService.automaticIds.contains(worker.pId)) {
                DownloadService.automaticIds.remove(Long.valueOf(worker.pId));
            }

            if (status == 1) {
                // On success the cached task is saved with status 5 and its remote version name
                // cleared.
                worker.task.status = 5;
                worker.task.remoteVersionName = null;
                MarketCacheStore.updateDownload(OPPOMarketApplication.appContext.getApplicationContext(), worker.task);
                if (FeatureFlags.searchDialogEnabled) {
                    if (worker.task.searchResultType == SearchResultExtItem.TYPE_EXTENDED) {
                        PublicDialogActivity.showSearchPicDialog(worker.service.getApplication(), worker.task);
                    }
                }
                // Unless auto-delete is on, the downloaded file is renamed to the package name
                // plus ".apk" in the same folder, replacing any existing file. For example,
                // "com.a.b" gives path + "/com.a.b.apk". The media scanner is then sent its file
                // URI.
                if (!AppPreferences.isAutoDeletePkg(worker.service)) {
                    Intent intent1 = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    File apk = new File(worker.task.path + File.separator + pkgName + ".apk");
                    if (apk.exists()) {
                        apk.delete();
                    }
                    new File(worker.task.path + File.separator + worker.task.fileName).renameTo(apk);
                    Uri uri = Uri.parse("file://" + apk.getAbsolutePath());
                    intent1.setData(uri);
                    worker.service.sendBroadcast(intent1);
                }
            }
            // The queue is processed only after this id has left installingIds above.
            worker.service.processQueue();
            String res1 = status + "";
            StatsReporter.reportMarketInstall(worker.task, res1, true, true, true);
            worker.service.delayedHandler.sendEmptyMessageDelayed(2, 100);
        }
    }
}
