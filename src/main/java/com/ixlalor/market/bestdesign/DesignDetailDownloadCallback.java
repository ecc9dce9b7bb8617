/*
 * Holds one start request from the detail view until the item's fit check lets it continue.
 * process forwards the stored item, position and view to the detail view's operationDownload. A
 * cancel does nothing.
 */
package com.ixlalor.market.bestdesign;

import android.view.View;

import com.ixlalor.market.model.ProductItem;

class DesignDetailDownloadCallback implements ProductItem.ActionCallback {

    final DesignDetailDownloadListener owner;
    final ProductItem item;
    final int position;
    final View view;

    DesignDetailDownloadCallback(DesignDetailDownloadListener listener,
            ProductItem item, int position, View view) {
        super();
        this.owner = listener;
        this.item = item;
        this.position = position;
        this.view = view;
    }

    @Override
    public void process() {
        // The first owner is the listener and the second is the DesignDetailView that holds
        // operationDownload.
        owner.owner.operationDownload(item, position, view);
    }

    @Override
    public void processAfterCancel() {
    }
}
