/*
 * Receives the result of RedBagCollector.collectRedBag, started in
 * ProductListFragment.startdownloadProduct, and resumes the download through
 * checkPermissionAndDownload. When a red bag was found the view becomes null, so handleItemClick
 * skips the fly animation and starts the download service directly.
 */
package com.ixlalor.market.category;

import android.view.View;

import com.ixlalor.market.happymonth.RedBagCollector.RedBagCallback;
import com.ixlalor.market.model.ProductItem;

class HappyMonthCallback implements RedBagCallback {
    final ProductListFragment host;
    final ProductItem item;
    final int position;
    final View view;
    
    HappyMonthCallback(ProductListFragment host, ProductItem item, int position, View view){
        this.host = host;
        this.item = item;
        this.position = position;
        this.view = view;
    }
    
    @Override
    public void onResult(boolean hasRedBag) {
        host.checkPermissionAndDownload(item, 
                position, 
                hasRedBag ? null : view);
    }
}
