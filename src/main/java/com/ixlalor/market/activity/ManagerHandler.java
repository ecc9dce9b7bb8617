/*
 * UI handler for ManagerDownloadActivity. Code 1002 redraws the adapter, and 1007 reloads finished
 * items and scrolls to the task id in msg.obj. Any other code, such as 0 or 1001, rebuilds the
 * list and expands every group. While the list is scrolling it sets refreshPending instead.
 */
package com.ixlalor.market.activity;

import android.os.Handler;
import android.os.Message;

class ManagerHandler extends Handler {
    final ManagerDownloadActivity activity;

    /**
     * With no Looper given, the handler binds to the looper of the thread that constructs it.
     */
    ManagerHandler(ManagerDownloadActivity activityRef) {
        this.activity = activityRef;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1002:
                activity.listAdapter.notifyDataSetChanged();
                break;
            case 1007:
                // For 1007, msg.obj must be a Long, or the cast throws.
                long taskId = ((Long)message.obj).longValue();
                activity.loadFinishedItems();
                activity.scrollToTask(taskId);
                break;
            default:
                // During a scroll only refreshPending is set, so the rebuild waits; each rebuild
                // expands every group, as GroupClickBlocker stops users from doing so.
                if (activity.scrolling) {
                    this.activity.refreshPending = true;
                } else {
                    this.activity.refreshPending = false;
                    this.activity.refreshList();
                    this.activity.listAdapter.notifyDataSetChanged();
                    for (int i = 0; i < this.activity.listAdapter.getGroupCount(); ++i)
                        this.activity.downloadListView.expandGroup(i);
                }
                break;
        }
        super.handleMessage(message);
    }
}
