/*
 * Runnable that calls RingtoneCategoryActivity.refreshTitle when run, so a title refresh can be
 * posted for later.
 */
package com.ixlalor.market.activity;

class RingtoneCategoryRefreshTask implements Runnable {
    final RingtoneCategoryActivity activity;

    RingtoneCategoryRefreshTask(RingtoneCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshTitle();
    }
}
