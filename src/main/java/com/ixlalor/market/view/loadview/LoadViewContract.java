/*
 * Load view contract, plus the callback run when a retry is requested.
 */
package com.ixlalor.market.view.loadview;

import com.ixlalor.market.view.ViewProvider;

public interface LoadViewContract extends ViewProvider {

    interface RetryListener {
        void onRetry();
    }
}
