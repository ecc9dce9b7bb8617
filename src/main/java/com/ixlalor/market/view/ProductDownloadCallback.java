/*
 * Hands control back to the owner after a ProductItem fit check. Once the item's action passes,
 * process starts the download for the captured item, index and view.
 */
package com.ixlalor.market.view;

import android.view.View;

import com.ixlalor.market.model.ProductItem;

class ProductDownloadCallback implements ProductItem.ActionCallback {
    final ProductListController owner;
    final ProductItem item;
    final int clickedIndex;
    final View view;

    ProductDownloadCallback(ProductListController owner, ProductItem item, int index, View view) {
        this.owner = owner;
        this.item = item;
        clickedIndex = index;
        this.view = view;
    }

    @Override
    public void process() {
        owner.downloadProduct(item, clickedIndex, view);
    }

    @Override
    public void processAfterCancel() {
    }
}
