/*
 * Listens to the fly animation that handleItemClick plays on a row view. When the animation ends,
 * the host starts the download service with the saved item's fields, the layout from getItemLayout
 * and the enter category. The argument list matches the two direct calls in handleItemClick, so a
 * change to one must be made in all three.
 */
package com.ixlalor.market.category;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.ixlalor.market.model.ProductItem;

class ProductAnimationListener implements AnimationListener {
    final ProductListFragment host;
    
    final ProductItem item;
    final int position;
    ProductAnimationListener(ProductListFragment host, ProductItem item, int position){
        this.host = host;
        this.item = item;
        this.position = position;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        // item.extInfo must be non-null here, because giftId is read from it.
        this.host.startDownloadService(item.productId, item.cpdJson,
                item.cpdId, item.cpdPositionId, item.from, item.fileUrl,
                "", item.name, item.shortDesc,
                item.iconUrl, item.iconMd5, item.packageName,
                item.versionCode, item.searchType, 0, "", "",
                item.fileSize, host.getItemLayout(position), host.getEnterCategory(), position,
                item.productType, item.topCategoryId, item.headerMd5,
                item.categoryId, item.redbagId, item.extInfo.giftId);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {        
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
