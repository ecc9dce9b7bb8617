/*
 * Asks the upgrade screen to refresh downloads for the id fixed at construction, on whatever
 * thread runs this.
 */
package com.ixlalor.market.activity;

class UpgradeLoadRunnable implements Runnable {

    final long id;
    final ManagerUpgradeActivity activity;

    UpgradeLoadRunnable(ManagerUpgradeActivity activity, long id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void run() {
        activity.requestDownloadRefresh(id);
    }

}
