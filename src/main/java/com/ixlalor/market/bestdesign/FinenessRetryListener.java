/*
 * Retry hook for the load view that simply reissues the product request with the activity's
 * current category and page.
 */
package com.ixlalor.market.bestdesign;

import com.ixlalor.market.view.loadview.LoadViewContract;

class FinenessRetryListener implements LoadViewContract.RetryListener {

    final FinenessDesignActivity owner;

    FinenessRetryListener(FinenessDesignActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void onRetry() {
        owner.loadProducts();
    }
}
