/*
 * Passes a red-bag collection result on to ProductDownloadPresenter.purchaseProduct for one list
 * item and its position.
 */
package com.ixlalor.market.view.detail;

import android.view.View;

import com.ixlalor.market.happymonth.RedBagCollector;
import com.ixlalor.market.model.ProductItem;

class ItemAnimationCallback implements RedBagCollector.RedBagCallback {
    final ProductDownloadPresenter controller;
    final ProductItem item;
    final int position;
    final View view;

    ItemAnimationCallback(ProductDownloadPresenter controller, ProductItem item, int position, View view) {
        this.controller = controller;
        this.item = item;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onResult(boolean isCollectSuccess) {
        // The view is passed only when collection failed; a successful collection passes null
        // instead.
        this.controller.purchaseProduct(this.item, this.position, isCollectSuccess ? null : this.view);
    }
}
