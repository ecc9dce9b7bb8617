/*
 * Runnable posted when an install finishes that passes the installed product to the activity's
 * onProductInstalled, reached through the listener's activity field.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.model.ProductItem;

class OpenPhoneInstalledRunnable implements Runnable {
    final OpenPhoneDownloadListener listener;
    final ProductItem application;

    OpenPhoneInstalledRunnable(OpenPhoneDownloadListener listener, ProductItem application) {
        this.listener = listener;
        this.application = application;
    }

    @Override
    public void run() {
        this.listener.activity.onProductInstalled(this.application);
    }
}
