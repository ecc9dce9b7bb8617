/*
 * Continues the purchase path after a ProductItem fit check: process opens the purchase screen for
 * the captured item and position, and a cancel does nothing.
 */
package com.ixlalor.market.view;

import com.ixlalor.market.model.ProductItem;

class PurchaseCallback implements ProductItem.ActionCallback {
    final ProductListController owner;
    final ProductItem item;
    final int position;

    PurchaseCallback(ProductListController owner, ProductItem item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void process() {
        owner.openPurchase(item, position);
    }

    @Override
    public void processAfterCancel() {

    }
}
