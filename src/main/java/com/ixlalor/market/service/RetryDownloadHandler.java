/*
 * Handles an install timeout for a DownloadService.InstallTimeoutTask. Below retry stage 1 it
 * reinstalls the APK on a new thread if the file still exists, passing Integer.MAX_VALUE as the
 * status. Otherwise it gives up: it frees the install slot, saves the task with status 3, cancels
 * its notification, broadcasts, and moves the queue on.
 */
package com.ixlalor.market.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixlalor.market.util.MarketCacheStore;

import java.io.File;

class RetryDownloadHandler extends Handler {

    final DownloadService.InstallTimeoutTask worker;

    RetryDownloadHandler(DownloadService.InstallTimeoutTask worker, Looper looper) {
        super(looper);
        this.worker = worker;
    }

    @Override
    public void handleMessage(Message msg) {
        worker.service.cancelTimeout();
        if (worker.retryStage < 1) {
            File apkFile = new File(worker.path);
            // At stage 0 a missing file gives neither a retry nor cleanup, so the task stays in
            // installingIds.
            if (apkFile == null || apkFile.exists()) {
                if (apkFile != null) {
                    worker.retryStage++;
                    new Thread(worker.service.new InstallRunnable(worker.path, worker.task.pid,
                            worker.task, worker.retryStage, Integer.MAX_VALUE)).start();
                }
            }
        } else {
            synchronized (DownloadService.queueLock) {
                try {
                    worker.service.installingIds.remove(Long.valueOf(worker.task.pid));
                } catch (Exception ex) {
                }
            }
            worker.task.status = 3;
            MarketCacheStore.updateDownload(worker.service.getApplicationContext(),
                    worker.task);
            // The notification id is the pid cast to int, which keeps only its low 32 bits.
            worker.service.notificationManager.cancel((int) worker.task.pid);
            worker.service.broadcastSuccess(worker.task.pid);
            worker.service.processQueue();
        }
    }
}
