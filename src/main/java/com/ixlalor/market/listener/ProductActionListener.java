/*
 * Two callbacks, each receiving a product, its list position and the view that was acted on.
 */
package com.ixlalor.market.listener;

import android.view.View;

import com.ixlalor.market.model.ProductItem;

public interface ProductActionListener {
    public void startdownloadProduct(ProductItem product, int position, View view);

    public void noDownloadProduct(ProductItem product, int position, View view);
}
