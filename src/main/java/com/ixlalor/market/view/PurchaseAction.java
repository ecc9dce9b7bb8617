/*
 * Action callback that runs the topic view's purchase flow for the given product and position when
 * processed; a cancel does nothing.
 */
package com.ixlalor.market.view;

import com.ixlalor.market.model.ProductItem;

class PurchaseAction implements ProductItem.ActionCallback {
    final CardStyleTopicView topicView;
    final ProductItem item;
    final int position;

    PurchaseAction(CardStyleTopicView topicView, ProductItem product, int index) {
        super();
        this.topicView = topicView;
        item = product;
        position = index;
    }

    @Override
    public void process() {
        topicView.operationPurchase(item, position);
    }

    @Override
    public void processAfterCancel() {

    }
}
