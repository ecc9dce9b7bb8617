/*
 * Retry handler for the loading view that reloads the open-phone screen by calling the activity's
 * loadData again each time the user retries.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.view.loadview.LoadViewContract;

class OpenPhoneLoadRetryListener implements LoadViewContract.RetryListener {
    final OpenPhoneEssentialActivity activity;

    OpenPhoneLoadRetryListener(OpenPhoneEssentialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        this.activity.loadData();
    }
}
