/*
 * Routes download events to the matching DownloadService operation. Each event arrives as a
 * Message whose obj is a DownloadService.DownloadEvent. After handling it, the callback checks the
 * service's callbackEventMap, under that map's lock, for an event stored under the same pId. If
 * the stored event is a different one, it is taken out and sent again through workHandler. That
 * way the most recent event for a pId runs after the current one.
 */
package com.ixlalor.market.service;

import android.os.Handler;
import android.os.Message;

import com.ixlalor.market.util.AppLog;

class DownloadMessageCallback implements Handler.Callback {
  final DownloadService downloadService;

  DownloadMessageCallback(DownloadService dService) {
    this.downloadService = dService;
  }


  /**
   * Codes 5 to 12 each call one DownloadService method with fields from the event. Any other what
   * value is logged and otherwise ignored.
   */
  private void dispatchEvent(DownloadService.DownloadEvent event) {
    AppLog.logTimestamped("TAG_OnDownload",
        "handleMessage: pid = " + event.pId + ", what = " + event.what);
    switch (event.what) {
      case 5:
        this.downloadService.handlePauseStatus(event.pId, event.success, event.flag);
        break;
      case 6:
        this.downloadService.handleDownloadFailure(event.pId, event.flag);
        break;
      case 7:
        this.downloadService.resumeTask(event.pId);
        break;
      case 8:
        this.downloadService.finishDownload(event.info);
        break;
      case 9:
        this.downloadService.startPendingTask(event.pId);
        break;
      case 10:
        this.downloadService.pauseTask(event.pId);
        break;
      case 11:
        this.downloadService.installPatchTask(event.pId);
        break;
      case 12:
        this.downloadService.setDownloadProgress(event.pId, event.downSize);
        break;
      default:
        break;
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    // msg.obj must be a DownloadEvent; any other object type fails this cast with
    // ClassCastException.
    DownloadService.DownloadEvent event = (DownloadService.DownloadEvent) msg.obj;
    dispatchEvent(event);
    long key = event.pId;
    synchronized (this.downloadService.callbackEventMap) {
      AppLog.logTimestamped("TAG_OnDownload",
          "handleMessage: pid = " + key + ", mCallbackMessageObjectMap.containsKey(pId) ? "
              + this.downloadService.callbackEventMap.containsKey(key));
      // The entry for this pId is removed whether or not it matches, so one stored event is
      // consumed per handled message.
      if (this.downloadService.callbackEventMap.containsKey(key)) {
        DownloadService.DownloadEvent newObj = this.downloadService.callbackEventMap.remove(key);
        AppLog.logTimestamped("TAG_OnDownload",
            "handleMessage: pid = " + key + ", newObj == obj ? " + (newObj == event));
        // When the stored event is the one just handled, removing it is enough; only a different
        // event is queued again, carrying its own what code.
        if (newObj != event) {
          Message newMessage = this.downloadService.workHandler.obtainMessage(newObj.what, newObj);
          this.downloadService.workHandler.sendMessage(newMessage);
        }
      }
      return true;
    }
  }
}
