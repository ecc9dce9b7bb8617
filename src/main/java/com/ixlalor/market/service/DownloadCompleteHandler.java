/*
 * Shows a short toast saying a download succeeded, with the download's name filled into the
 * success string. The handler is bound to the looper passed in, so the toast is shown on that
 * looper's thread.
 */
package com.ixlalor.market.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.download.DownloadInfo;

class DownloadCompleteHandler extends Handler {
  final DownloadService downloadService;
  final DownloadInfo downloadInfo;

  DownloadCompleteHandler(DownloadService downloadService, Looper main, DownloadInfo downloadTask) {
    super(main);
    this.downloadService = downloadService;
    this.downloadInfo = downloadTask;
  }

  /**
   * The message is ignored; every message shows the same toast, built from the DownloadInfo
   * captured at construction.
   */
  @Override
  public void handleMessage(Message msg) {
    Toast.makeText(this.downloadService.getApplicationContext(),
        this.downloadService.getString(R.string.notify_download_success, new Object[]{this.downloadInfo.name}),
        Toast.LENGTH_SHORT).show();
  }
}
