/*
 * Calls the activity's loadCreditPage on whatever thread runs it; the retry listener starts it on
 * a new thread.
 */
package com.ixlalor.market.activity;

class MarketBeanLoadRunnable implements Runnable {

    final MarketBeanRetryListener owner;

    MarketBeanLoadRunnable(MarketBeanRetryListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.loadCreditPage();
    }

}
