/*
 * Shows a short toast naming the failed app whenever any message arrives, on the looper passed at
 * construction. The message itself is ignored, and the name comes from the stored download task.
 */
package com.ixlalor.market.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.download.DownloadInfo;

class InstallFailHandler extends Handler {
    final DownloadInfo task;
    final Context context;
    final PackageReceiver receiver;

    InstallFailHandler(PackageReceiver receiver, Looper Looper,
                       Context context, DownloadInfo downLoadTask) {
        // Binding to the given looper lets the caller choose the thread that shows the toast.
        super(Looper);
        this.receiver = receiver;
        this.context = context;
        task = downLoadTask;
    }

    @Override
    public void handleMessage(Message msg) {
        Toast.makeText(context,
                context.getString(R.string.app_install_fail, task.name),
                Toast.LENGTH_SHORT).show();
    }
}
