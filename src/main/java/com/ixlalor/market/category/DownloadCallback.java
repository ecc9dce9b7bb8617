/*
 * Callback that ProductListFragment.checkPermissionAndDownload passes to
 * ProductItem.handleFitAction. process forwards the saved item, position and view to
 * handleItemClick, which starts the download with or without the fly animation. A cancel does
 * nothing.
 */
package com.ixlalor.market.category;

import android.view.View;

import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.model.ProductItem.ActionCallback;

class DownloadCallback implements ActionCallback {
    final ProductListFragment host;
    final ProductItem item;
    final int position;
    final View view;
    
    DownloadCallback(ProductListFragment host, ProductItem item, int position, View view){
        this.host = host;
        this.item = item;
        this.position = position;
        this.view = view;
    }
    
    @Override
    public void process() {
        this.host.handleItemClick(item,
                position, view);
    }

    @Override
    public void processAfterCancel() {
    }
}
