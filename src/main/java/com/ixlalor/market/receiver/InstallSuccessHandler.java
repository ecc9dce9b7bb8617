/*
 * Shows a short install-success toast on the looper passed at construction whenever any message
 * arrives, ignoring the message contents.
 */
package com.ixlalor.market.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.SearchResultExtItem;

class InstallSuccessHandler extends Handler {
    final DownloadInfo task;
    final Context context;
    final String appName;
    final PackageReceiver receiver;

    InstallSuccessHandler(PackageReceiver receiver, Looper Looper,
                          DownloadInfo task, Context context, String appName) {
        super(Looper);
        this.receiver = receiver;
        this.task = task;
        this.context = context;
        this.appName = appName;
    }

    @Override
    public void handleMessage(Message msg) {

        // Only tasks whose search result type is TYPE_DEFAULT get the toast, and other types
        // finish silently. The name shown is the appName passed to the constructor, not a field of
        // the task.
        if (task.searchResultType == SearchResultExtItem.TYPE_DEFAULT) {
            Toast.makeText(context,
                    context.getString(R.string.app_install_success, appName),
                    Toast.LENGTH_SHORT).show();
        }
    }

}
