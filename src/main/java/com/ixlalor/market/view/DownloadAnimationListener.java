package com.ixlalor.market.view;

import android.view.animation.Animation;

import com.ixlalor.market.model.ProductItem;

/**
 * The download thread starts only when the animation ends, never at its start or on repeat.
 */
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
        // item.extInfo must be non-null. The enter category defaults to -1 when the intent lacks
        // it.
        topicView.startDownloadThread(item.productId, item.fileSize, item.fileMd5, item.patchInfo, item.extraJson, item.categoryId, "", item.packageName, item.developerName, item.downloadUrl, item.bannerUrl, item.versionName, item.category, item.categoryName, 0, "", "", item.timestamp, topicView.getDirectIntentFrom(position), topicView.mIntent.getIntExtra("extra.key.enter.category", -1), position, item.productType, item.sourceIndex, item.sellerType, item.promoUrl, topicView.getSearchAutoCompleteKeyWord(), topicView.getIntentFromIndex(), item.extraFlags, item.extInfo.value);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
