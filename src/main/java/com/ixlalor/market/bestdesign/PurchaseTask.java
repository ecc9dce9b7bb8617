package com.ixlalor.market.bestdesign;

import com.ixlalor.market.model.ProductItem;

/**
 * Fit-check callback that continues the purchase path. process calls openPurchase with the stored
 * item and position, and a cancel does nothing.
 */
class PurchaseTask implements ProductItem.ActionCallback {

    final ProductActionHelper owner;
    final ProductItem item;
    final int sAct;

    PurchaseTask(ProductActionHelper helper, ProductItem item, int sAct) {
        super();
        this.owner = helper;
        this.item = item;
        this.sAct = sAct;
    }

    @Override
    public void process() {
        owner.openPurchase(item, sAct);
    }

    @Override
    public void processAfterCancel() {
    }

}
