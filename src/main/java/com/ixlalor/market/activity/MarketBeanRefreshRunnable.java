/*
 * Calls loadCreditPage on whatever thread runs it, so the caller decides between the UI thread and
 * a worker.
 */
package com.ixlalor.market.activity;

class MarketBeanRefreshRunnable implements Runnable {

    final MarketBeanCreditActivity activity;

    MarketBeanRefreshRunnable(MarketBeanCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadCreditPage();
    }

}
