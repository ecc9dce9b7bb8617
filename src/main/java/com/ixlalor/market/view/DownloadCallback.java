/*
 * Holds a topic view, item, position and row view until the item's action callback calls process,
 * which passes them to topicView.operationDownload; a cancel does nothing.
 */
package com.ixlalor.market.view;

import android.view.View;

import com.ixlalor.market.model.ProductItem;

class DownloadCallback implements ProductItem.ActionCallback {
    final CardStyleTopicView topicView;
    final ProductItem item;
    final int position;
    final View view;

    DownloadCallback(CardStyleTopicView topicView, ProductItem item,
            int position, View view) {
        this.topicView = topicView;
        this.item = item;
        this.position = position;
        this.view = view;
    }

    @Override
    public void process() {
        topicView.operationDownload(item, position, view);
    }

    @Override
    public void processAfterCancel() {

    }
}
