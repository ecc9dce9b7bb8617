/*
 * After invalid downloads are cleared, sends what 0 to uiHandler; ManagerHandler sends any such
 * code to its default list-rebuild branch.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.task.ClearInvalidDownloadsTask;

class ManagerRefreshCallback implements ClearInvalidDownloadsTask.FinishListener {
    final ManagerDownloadActivity activity;

    ManagerRefreshCallback(ManagerDownloadActivity activityRef) {
        this.activity = activityRef;
    }

    public void onFinished() {
        this.activity.uiHandler.sendEmptyMessage(0);
    }
}
