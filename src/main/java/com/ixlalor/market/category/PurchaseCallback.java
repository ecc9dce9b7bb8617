/*
 * Callback that ProductListFragment.downloadProduct passes to handleFitAction. process sends the
 * saved item and position to purchaseProduct, which opens either the login flow or
 * PurchaseActivity. Cancelling does nothing.
 */
package com.ixlalor.market.category;

import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.model.ProductItem.ActionCallback;

class PurchaseCallback implements ActionCallback {
    final ProductListFragment host;
    final ProductItem item;
    final int position;
    
    PurchaseCallback(ProductListFragment host, ProductItem item, int position){
        this.host = host;
        this.item = item;
        this.position = position;
    }
    
    @Override
    public void process() {
        this.host.purchaseProduct(item, position);
    }

    @Override
    public void processAfterCancel() {
    }
}
