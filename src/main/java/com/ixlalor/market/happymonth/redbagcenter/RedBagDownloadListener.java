/*
 * Receives download-button decisions for a red bag center item and forwards an approved start to
 * the item's own action check, using a per-click callback bound to the controller.
 */
package com.ixlalor.market.happymonth.redbagcenter;

import android.view.View;

import com.ixlalor.market.listener.ProductActionListener;
import com.ixlalor.market.model.ProductItem;

/**
 * One listener is created for each download click by RedBagProductController.downloadProduct.
 */
class RedBagDownloadListener implements ProductActionListener {
    final RedBagProductController controller;
    RedBagDownloadListener(RedBagProductController controller) {
        this.controller = controller;
    }
    @Override
    public void noDownloadProduct(ProductItem productItem, int position, View buttonView) {

    }

    @Override
    public void startdownloadProduct(ProductItem productItem, int position, View buttonView) {
        // handleFitAction decides whether to call the callback's process or its
        // processAfterCancel.
        productItem.handleFitAction(
                controller.activity, new RedBagDownloadCallback(this, productItem, position));
    }
}
