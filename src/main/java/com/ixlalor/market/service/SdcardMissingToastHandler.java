/*
 * Shows one toast that joins the missing-storage notice and the failed-download message for the
 * task's name with a comma. It runs on the looper passed in and ignores the message content.
 */
package com.ixlalor.market.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.download.DownloadInfo;

class SdcardMissingToastHandler extends Handler {

    final DownloadService service;
    final DownloadInfo task;

    SdcardMissingToastHandler(DownloadService service, Looper looper, DownloadInfo task) {
        super(looper);
        this.service = service;
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        // task.name is read without a null check, so this handler needs a non-null task.
        Toast.makeText(service. getApplicationContext(), service.getString(R.string.notify_sdcard_no_exist) + ","
                + service.getString(R.string.notify_download_fail, task.name), Toast.LENGTH_SHORT).show();
    }
}
