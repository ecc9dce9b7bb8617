package com.ixlalor.market.activity;

import com.ixlalor.market.model.ProductItem;

/**
 * Queues a download of the item with the same position it had when this action was created.
 */
class RingtoneBuyAction implements ProductItem.ActionCallback {
    final RingtoneListActivity activity;
    final ProductItem item;
    final int position;

    RingtoneBuyAction(RingtoneListActivity activity, ProductItem item, int position) {
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void process() {
        // The entry category extra defaults to -1 when the intent lacks it. The empty strings and
        // 0 are fixed values for every ringtone download.
        this.activity.enqueueDownload(this.item.productId, this.item.promoCountdown, this.item.htmlCertificates, this.item.certificates, this.item.extraJson, this.item.sortOrder, "", this.item.packageName, this.item.developerName, this.item.downloadUrl, this.item.bannerUrl, this.item.versionName, this.item.updateDate, this.item.category, 0, "", "", this.activity.resolveRequestCode(), this.activity.getIntent().getIntExtra("extra.key.enter.category", -1), this.position, this.item.timestamp, this.item.topCategoryId, this.item.sellerType, this.item.promoUrl, this.activity.getFromIndex(this.activity.getIntent()));
    }

    /**
     * Nothing happens after a cancel.
     */
    @Override
    public void processAfterCancel() {
    }
}
