/*
 * Carries a product, its list position and its view into an info-dialog listener. When the dialog
 * is confirmed, it starts that product's download on the topic view; the operation code is
 * ignored.
 */
package com.ixlalor.market.view;

import android.view.View;

import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.util.DialogHelper;

class CardStyleTopicInfoDialogCallback implements DialogHelper.InfoDialogListener {
    final CardStyleTopicView topicView;
    final ProductItem item;
    final int position;
    final View view;

    CardStyleTopicInfoDialogCallback(CardStyleTopicView topicView, ProductItem product, int index, View v) {
        super();
        this.topicView = topicView;
        item = product;
        position = index;
        view = v;
    }

    @Override
    public void onInfoDialogOK(int operation) {
        topicView.downloadProduct(item, position, view);
    }
}
