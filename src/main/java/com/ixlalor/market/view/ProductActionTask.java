/*
 * Action callback for one product in the search result tab: process() hands the stored item, list
 * position and view to downloadItem, while processAfterCancel() leaves everything as it is.
 */
package com.ixlalor.market.view;

import android.view.View;

import com.ixlalor.market.model.ProductItem;

class ProductActionTask implements ProductItem.ActionCallback {

    final SearchResultTab presenter;
    final ProductItem item;
    final int position;
    final View view;

    ProductActionTask(SearchResultTab presenter, ProductItem item, int position, View view) {
        this.presenter = presenter;
        this.item = item;
        this.position = position;
        this.view = view;
    }

    @Override
    public void process() {
        this.presenter.downloadItem(this.item, this.position, this.view);
    }

    @Override
    public void processAfterCancel() {
    }
}
