/*
 * When usage data is updated, starts a new UsageRefreshTask with the activity's
 * usageLoadedCallback, skipping it once the activity is finishing.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.task.UsageSyncTask;

class ManagerLoadCallback implements UsageSyncTask.UsageListener {
    final ManagerDownloadActivity activity;

    ManagerLoadCallback(ManagerDownloadActivity activityRef) {
        this.activity = activityRef;
    }

    public void onUsageUpdated() {
        if (!this.activity.isFinishing())
            this.activity.new UsageRefreshTask(this.activity.usageLoadedCallback).execute(new Void[0]);
    }
}
