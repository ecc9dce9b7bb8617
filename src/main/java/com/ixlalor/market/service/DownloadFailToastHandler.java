/*
 * Shows a short toast naming a failed download whenever any message arrives, ignoring the message
 * content; the service and task come from the constructor, and nothing is shown if the task is
 * null.
 */
package com.ixlalor.market.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.download.DownloadInfo;

class DownloadFailToastHandler extends Handler {

    final DownloadService service;
    final DownloadInfo task;

    /**
     * Passing the looper to super makes handleMessage, and so the toast, run on that looper's
     * thread.
     */
    DownloadFailToastHandler(DownloadService service, Looper looper, DownloadInfo task) {
        super(looper);
        this.service = service;
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        if (task != null) {
            Toast.makeText(service. getApplicationContext(), service.getString(R.string.notify_download_fail, task.name), Toast.LENGTH_SHORT).show();
        }
    }
}
