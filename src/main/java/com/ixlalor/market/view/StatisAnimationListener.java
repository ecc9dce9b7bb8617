package com.ixlalor.market.view;

import android.view.animation.Animation;

import com.ixlalor.market.model.ProductItem;

/**
 * Starts the download when the fly-in animation ends, with the same arguments as the direct call
 * in downloadProduct. A null item starts nothing, and item.gift must be set.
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
            owner.startDownloadTask(item.pid, item.downloadUrl,
                    item.versionCode, item.fileSize, item.price,
                    item.versionName, "", item.name, item.iconUrl, item.packageName,
                    item.author, item.summary, item.categoryId, item.resourceType, 0, "", "", item.releaseTime,
                    owner.getFromIndex(clickedIndex), owner.getEnterCategory(), clickedIndex, item.rank, item.channelId,
                    item.statJson, item.source, owner.getSubtitle(), owner.getIntentFromIndex(), item.redBagId, item.gift.id);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
