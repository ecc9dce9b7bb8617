/*
 * Sends one download report on its own thread, passing the user id read from the context and the
 * task's product, keyword, package, tag, name, source, position, node path and category to the
 * request, with the given callback receiving the response.
 */
package com.ixlalor.market.download;

import android.content.Context;

import com.ixlalor.market.request.NoOpResultCallback;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.util.UserCenterHelper;

public class DownloadReportThread extends Thread {
    DownloadInfo task;
    Context context;
    NoOpResultCallback callback;

    public DownloadReportThread(Context context, DownloadInfo task, NoOpResultCallback callback) {
        this.task = task;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        RequestSender.sendBaiduDownload(callback, UserCenterHelper.fetchUserId(context)
                , task.pid, task.getKeyWord(), task.packageName
                , task.tag, task.name, task.getSourceCode(), task.getPosition()
                , task.nodePath, task.categoryId);
    }
}
