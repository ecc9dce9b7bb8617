/*
 * Requests a download refresh with -1L, the same argument used by the change receiver and by the
 * action handler's default branch.
 */
package com.ixlalor.market.activity;

class UpgradeRefreshRunnable implements Runnable {

    final ManagerUpgradeActivity activity;

    UpgradeRefreshRunnable(ManagerUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestDownloadRefresh(-1L);
    }

}
