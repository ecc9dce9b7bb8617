/*
 * Callback bound to one product row. When the action goes ahead, it asks the activity to open the
 * purchase screen for the captured item and its list position. A cancelled action does nothing.
 */
package com.ixlalor.market.search;

import com.ixlalor.market.model.ProductItem;

class ProductClickCallback implements ProductItem.ActionCallback {
    final SearchResultActivity activity;
    final ProductItem item;
    final int position;

    ProductClickCallback(SearchResultActivity activity, ProductItem item, int position) {
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void process() {
        activity.openPurchase(item, position);
    }

    @Override
    public void processAfterCancel() {

    }
}
