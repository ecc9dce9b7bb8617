package com.ixlalor.market.view;

import android.view.animation.Animation;

import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.util.MarketUtils;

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
            owner.startDownloadTask(item.pid, item.downloadUrl,
                    item.versionCode, (int) item.fileSize, (int) item.price,
                    item.versionName, "", item.name, item.iconUrl, item.packageName,
                    item.author, item.summary, item.categoryId, item.resourceType, 0, "", "", MarketUtils.parseLongSafe(item.releaseTime),
                    owner.getEmptyTextRes(clickedIndex), owner.getEnterCategory(), clickedIndex, item.rank, item.channelId,
                    item.statJson, item.source, owner.getSubtitle(), owner.getFromIndex(), item.redBagId, item.extInfo.giftId);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
