/*
 * Starts a product's download on the topic view only once an animation has ended, so the download
 * begins after the animation finishes playing. Start and repeat events are ignored.
 */
package com.ixlalor.market.view;

import android.view.animation.Animation;

import com.ixlalor.market.model.ProductItem;

class DownloadAnimationListener implements Animation.AnimationListener {
    final CardStyleTopicView topicView;
    final ProductItem item;
    final int position;

    DownloadAnimationListener(CardStyleTopicView topicView, ProductItem product, int index) {
        super();
        this.topicView = topicView;
        item = product;
        position = index;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Most arguments come straight from the product. The entry category defaults to -1 when
        // the Intent lacks that extra, and item.extInfo must be non-null here.
        topicView.startDownloadThread(item.productId, item.cpdJson, item.cpdId, item.cpdPositionId, item.from, item.fileUrl, "", item.name, item.shortDesc, item.iconUrl, item.iconMd5, item.packageName, item.versionCode, item.resourceType, 0, "", "", item.fileSize, topicView.getDirectIntentFrom(position), topicView.mIntent.getIntExtra("extra.key.enter.category", -1), position, item.productType, item.topCategoryId, item.headerMd5, item.categoryId, topicView.getSearchAutoCompleteKeyWord(), topicView.getIntentFromIndex(), item.redBagId, item.extInfo.giftId);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
