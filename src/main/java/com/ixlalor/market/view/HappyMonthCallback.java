/*
 * Bridges the red-bag collection result back to the owner's verify-and-download step, reusing the
 * item, index and view captured when the download was tapped.
 */
package com.ixlalor.market.view;

import android.view.View;

import com.ixlalor.market.happymonth.RedBagCollector;
import com.ixlalor.market.model.ProductItem;

class HappyMonthCallback implements RedBagCollector.RedBagCallback {
    final ProductListController owner;
    final ProductItem item;
    final int clickedIndex;
    final View view;

    HappyMonthCallback(ProductListController owner, ProductItem item, int clickedIndex, View view) {
        this.owner = owner;
        this.item = item;
        this.clickedIndex = clickedIndex;
        this.view = view;
    }

    @Override
    public void onResult(boolean ret) {
        // A true result passes a null view, so the row view is dropped from the later download
        // call. A false result keeps it.
        owner.verifyAndDownload(item, clickedIndex, ret ? null : view);
    }
}
