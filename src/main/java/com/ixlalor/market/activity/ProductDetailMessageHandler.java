package com.ixlalor.market.activity;

import android.os.Handler;
import android.os.Message;

class ProductDetailMessageHandler extends Handler {
    final ProductDetailActivity activity;

    ProductDetailMessageHandler(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Every message, whatever its what value, just refreshes the related view once it exists.
        if (this.activity.relatedView != null) {
            this.activity.relatedView.refreshState();
        }
    }
}
