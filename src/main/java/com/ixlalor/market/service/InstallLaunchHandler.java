/*
 * Opens the system package installer for a finished download. The message object is a DownloadInfo
 * whose path and fileName are joined into a file URI, which is sent in a VIEW intent typed as an
 * Android package archive.
 */
package com.ixlalor.market.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.ixlalor.market.download.DownloadInfo;

import java.io.File;

class InstallLaunchHandler extends Handler {
  final DownloadService downloadService;

  InstallLaunchHandler(DownloadService dService) {
    this.downloadService = dService;
  }

  @Override
  public void handleMessage(Message msg) {
    DownloadInfo task = (DownloadInfo) msg.obj;
    // A message with no object starts nothing and skips the base handleMessage call.
    if (task != null) {
      String path = task.path + File.separator + task.fileName;
      Intent intent = new Intent("android.intent.action.VIEW");
      // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Service context.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      Uri uri = Uri.fromFile(new File(path));
      intent.setDataAndType(uri, "application/vnd.android.package-archive");
      this.downloadService.startActivity(intent);
      super.handleMessage(msg);
    }
  }
}
