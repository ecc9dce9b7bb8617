/*
 * Retry handler for the detail page's loading view that asks for the product detail again through
 * the activity's requestDetail.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.view.loadview.LoadViewContract;

class ProductDetailLoadRetryListener implements LoadViewContract.RetryListener {
    final ProductDetailActivity activity;

    ProductDetailLoadRetryListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        this.activity.requestDetail();
    }
}
