/*
 * Carries a topic view, product item, list position and row view into a RedBagCollector result
 * callback, where checkAdapt receives a null view on success and the stored row view on failure.
 */
package com.ixlalor.market.view;

import android.view.View;

import com.ixlalor.market.happymonth.RedBagCollector;
import com.ixlalor.market.model.ProductItem;

class CardAdaptCallback implements RedBagCollector.RedBagCallback {
    final CardStyleTopicView topicView;
    final ProductItem item;
    final int position;
    final View view;

    CardAdaptCallback(CardStyleTopicView topicView, ProductItem item,
            int position, View view) {
        this.topicView = topicView;
        this.item = item;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onResult(boolean success) {
        topicView.checkAdapt(item, position, success ? null : view);
    }
}
