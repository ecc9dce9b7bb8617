/*
 * Runnable that calls the category list activity's notifyAdapterChanged when run, so the adapter
 * refresh can be posted to a handler.
 */
package com.ixlalor.market.activity;

class RingtoneCategoryListRefreshTask implements Runnable {
    final RingtoneCategoryListActivity activity;

    RingtoneCategoryListRefreshTask(RingtoneCategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.notifyAdapterChanged();
    }
}
