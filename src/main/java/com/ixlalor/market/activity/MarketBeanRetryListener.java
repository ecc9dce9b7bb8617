/*
 * On retry, shows the error view at once when there is no network. Otherwise it shows the loading
 * view and loads the credit page on a new background thread through MarketBeanLoadRunnable.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.view.loadview.LoadViewContract;

class MarketBeanRetryListener implements LoadViewContract.RetryListener {

    final MarketBeanCreditActivity activity;

    MarketBeanRetryListener(MarketBeanCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        if (!NetworkUtils.isNetworkAvailable(activity.getBaseContext())) {
            activity.loadViewHelper.showLoadErrorView("");
        } else {
            activity.loadViewHelper.showLoadingView();
            new Thread(new MarketBeanLoadRunnable(this)).start();
        }
    }

}
