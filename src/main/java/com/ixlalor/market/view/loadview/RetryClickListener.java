/*
 * Handles a click on the error view by first switching to the loading child and then calling the
 * retry listener, if one is set.
 */
package com.ixlalor.market.view.loadview;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final LoadView loadView;

    RetryClickListener(LoadView loadView) {
        this.loadView = loadView;
    }

    @Override
    public void onClick(View view) {
        loadView.showLoadingView();
        if (loadView.mOnClickRetryListener != null)
            loadView.mOnClickRetryListener.onRetry();
    }
}
