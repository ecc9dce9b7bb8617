/*
 * Runs the download service's bookkeeping on the handler's thread, chosen by msg.what: 0 may stop
 * the service, 1 processes the queue, 2 registers a pending task, 3 deletes a task and its files,
 * and 4 toasts a retry notice for a name. Every message is then passed on to super.handleMessage.
 */
package com.ixlalor.market.service;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketUtils;

import java.io.File;

class DownloadServiceHandler extends Handler {

    final DownloadService service;

    DownloadServiceHandler(DownloadService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // destroy the service if no one needs it
            case 0:
                if (MarketUtils.canQuitProcess(service.getApplicationContext())) {
                    service.destroyNoticeEnabled = true;
                    service.stopSelf();
                }
                break;
            case 1:
                service.processQueue();
                break;
            case 2:
                DownloadInfo task = (DownloadInfo) msg.obj;
                // Tasks are keyed by pid, so a later message for a pid already pending is dropped
                // and the first task object is kept.
                if (task != null && !service.pendingTaskMap.containsKey(task.pid)) {
                    if (TextUtils.isEmpty(task.remoteVersionName)) {
                        // Only tasks with no remote version name are scaled down by 1024; a size
                        // of 2048 becomes 2. Tasks that carry a version name keep their size.
                        task.size /= 1024;
                    }
                    service.pendingTaskMap.put(task.pid, task);
                }
                // Runs even for a null or duplicate task, so every message 2 also triggers
                // expired-task cleanup.
                service.cleanupExpiredTasks();
                break;
            // delete the task's files and notify listeners
            case 3:
                task = (DownloadInfo) msg.obj;
                // The saved file is deleted only for a task with a remote version name and a
                // non-empty path and file name. The per-pid cleanup below runs for any non-null
                // task.
                if (task != null && !TextUtils.isEmpty(task.remoteVersionName)) {
                    if (!MarketUtils.isEmptyValue(task.path) && !MarketUtils.isEmptyValue(task.fileName)) {
                        File saveFile = DownloadActions.getFile(task.path, task.fileName);
                        saveFile.delete();
                    }
                }
                if (task != null) {
                    DownloadActions.deleteTaskFiles(service.getApplicationContext(), task.pid);
                    DownloadService.removeActiveId(task.pid);
                    DownloadService.cancelDownload(service.getApplication(), task.pid);
                }
                // Both status changes use id -2, go out in the order 15 then 14, and are sent even
                // when the message carried no task.
                DownloadService.notifyStatusChange(-2L, 15, null);
                DownloadService.notifyStatusChange(-2L, 14, null);
                break;
            case 4:
                String name = (String) msg.obj;
                Toast.makeText(service.getApplicationContext(),
                        service.getString(R.string.down_fail_retry_one, name), Toast.LENGTH_SHORT).show();
                break;
        }
        super.handleMessage(msg);
    }
}
