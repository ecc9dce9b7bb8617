/*
 * Requests a list refresh (message 0) from uiHandler only when sortMode is 2; other modes leave
 * the list as is.
 */
package com.ixlalor.market.activity;

class ManagerRefreshTask implements Runnable {
    final ManagerDownloadActivity activity;

    ManagerRefreshTask(ManagerDownloadActivity activityRef) {
        this.activity = activityRef;
    }

    public void run() {
        if (this.activity.sortMode == 2) {
            this.activity.uiHandler.sendEmptyMessage(0);
        }
    }
}
