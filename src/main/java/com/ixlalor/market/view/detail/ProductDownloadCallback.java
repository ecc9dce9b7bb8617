/*
 * Passed to handleFitAction for tag 5 (upgrade). When the action proceeds it opens the download
 * check through showDownloadDialog with the tapped view; cancelling does nothing.
 */
package com.ixlalor.market.view.detail;

import android.view.View;

import com.ixlalor.market.model.ProductItem;

class ProductDownloadCallback implements ProductItem.ActionCallback {
    final ProductDownloadPresenter owner;

    final View view;

    ProductDownloadCallback(ProductDownloadPresenter productDownloadPresenter, View view) {
        this.owner = productDownloadPresenter;
        this.view = view;
    }

    @Override
    public void process() {
        this.owner.showDownloadDialog(this.view);
    }

    @Override
    public void processAfterCancel() {
    }
}
