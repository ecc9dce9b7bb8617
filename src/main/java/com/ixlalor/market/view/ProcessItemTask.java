/*
 * Action callback that starts a purchase of the captured item at its list position on the search
 * result tab when the action proceeds; a cancel does nothing.
 */
package com.ixlalor.market.view;

import com.ixlalor.market.model.ProductItem;

class ProcessItemTask implements ProductItem.ActionCallback {

    final SearchResultTab presenter;
    final ProductItem item;
    final int position;

    ProcessItemTask(SearchResultTab presenter, ProductItem item, int position) {
        this.presenter = presenter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void process() {
        this.presenter.startPurchase(this.item, this.position);
    }

    @Override
    public void processAfterCancel() {
    }
}
