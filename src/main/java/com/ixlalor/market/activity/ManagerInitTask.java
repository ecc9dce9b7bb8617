/*
 * Deferred setup for the download manager. It reapplies the current sort mode, then starts a
 * HistoryLoadTask on the activity, but only when the SD card is mounted.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.util.NetworkUtils;

class ManagerInitTask implements Runnable {
    final ManagerDownloadActivity activity;

    ManagerInitTask(ManagerDownloadActivity activityRef) {
        this.activity = activityRef;
    }

    public void run() {
        this.activity.setSortMode(this.activity.sortMode);

        if (NetworkUtils.isSdCardMounted()) {
            ManagerDownloadActivity.HistoryLoadTask loadTask = this.activity.new HistoryLoadTask();
            loadTask.execute(new Void[0]);
        }
    }
}
