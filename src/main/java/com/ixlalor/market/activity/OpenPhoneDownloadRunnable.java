/*
 * Runnable posted after a download click that passes the clicked product to the activity's
 * onProductInstalled, reaching the activity through the listener's field.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.model.ProductItem;

class OpenPhoneDownloadRunnable implements Runnable {
    final OpenPhoneDownloadListener listener;
    final ProductItem application;

    OpenPhoneDownloadRunnable(OpenPhoneDownloadListener listener, ProductItem application) {
        this.listener = listener;
        this.application = application;
    }

    @Override
    public void run() {
        this.listener.activity.onProductInstalled(this.application);
    }
}
