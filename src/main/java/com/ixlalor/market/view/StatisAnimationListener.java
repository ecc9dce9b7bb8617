package com.ixlalor.market.view;

import android.view.animation.Animation;

import com.ixlalor.market.model.ProductItem;

/**
 * Starts the download when the fly-in animation ends, with the same arguments as the direct call
 * in downloadProduct. A null item starts nothing, and item.extInfo must be set.
 */
class StatisAnimationListener implements Animation.AnimationListener {
    final ProductListController owner;
    final ProductItem item;
    final int clickedIndex;

    StatisAnimationListener(ProductListController owner, ProductItem item, int clickedIndex) {
        this.owner = owner;
        this.item = item;
        this.clickedIndex = clickedIndex;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (item != null) {
            owner.startDownloadTask(item.productId, item.cpdJson,
                    item.cpdId, item.cpdPositionId, item.from,
                    item.fileUrl, "", item.name, item.shortDesc, item.iconUrl,
                    item.iconMd5, item.packageName, item.versionCode, item.resourceType, 0, "", "", item.fileSize,
                    owner.getEmptyTextRes(clickedIndex), owner.getEnterCategory(), clickedIndex, item.rank, item.topCategoryId,
                    item.headerMd5, item.categoryId, owner.getSubtitle(), owner.getFromIndex(), item.redBagId, item.extInfo.giftId);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
