/*
 * Default start listener for ProductActionHelper: a start request is wrapped in a
 * DownloadStartTask and handed to the item's handleFitAction with the helper's activity. A
 * no-download request does nothing.
 */
package com.ixlalor.market.bestdesign;

import android.view.View;

import com.ixlalor.market.listener.ProductActionListener;
import com.ixlalor.market.model.ProductItem;

class DefaultDownloadListener implements ProductActionListener {

    final ProductActionHelper owner;

    DefaultDownloadListener(ProductActionHelper owner) {
        this.owner = owner;
    }

    @Override
    public void startdownloadProduct(ProductItem item, int position, View view) {
        item.handleFitAction(owner.activity, new DownloadStartTask(this, item,
                position));
    }

    @Override
    public void noDownloadProduct(ProductItem item, int position, View view) {

    }
}
