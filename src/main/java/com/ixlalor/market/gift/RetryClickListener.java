package com.ixlalor.market.gift;

import com.ixlalor.market.view.loadview.LoadViewContract;

/**
 * Retry listener for a load view that, on every retry, calls load() again on the
 * ServerProductsLoadManager it was given.
 */
class RetryClickListener implements LoadViewContract.RetryListener {
    final ServerProductsLoadManager manager;

    RetryClickListener(ServerProductsLoadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onRetry() {
        this.manager.load();
    }
}
