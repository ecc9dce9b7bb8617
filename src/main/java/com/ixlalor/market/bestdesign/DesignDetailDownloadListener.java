/*
 * Start listener for the detail view. A start request is wrapped in a DesignDetailDownloadCallback
 * and passed to the item's handleFitAction with the view's context. A no-download request is
 * ignored.
 */
package com.ixlalor.market.bestdesign;

import android.view.View;

import com.ixlalor.market.listener.ProductActionListener;
import com.ixlalor.market.model.ProductItem;

class DesignDetailDownloadListener implements ProductActionListener {

    final DesignDetailView owner;

    DesignDetailDownloadListener(DesignDetailView view) {
        super();
        owner = view;
    }

    @Override
    public void startdownloadProduct(ProductItem item, int pos, View btn) {
        item.handleFitAction(owner.mContext, new DesignDetailDownloadCallback(
                this, item, pos, btn));
    }

    @Override
    public void noDownloadProduct(ProductItem item, int pos, View btn) {
    }

}
