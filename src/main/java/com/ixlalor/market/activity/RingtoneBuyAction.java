/*
 * Action for a ringtone item that queues its download through
 * RingtoneListActivity.enqueueDownload, passing the item's fields along with context taken from
 * the activity and its launching intent.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.model.ProductItem;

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
        // The entry-category extra falls back to -1 when the intent lacks it. Three arguments are
        // fixed to 0 and two empty strings, and position is the row position stored at
        // construction.
        this.activity.enqueueDownload(this.item.productId, this.item.cpdJson, this.item.cpdId, this.item.cpdPositionId, this.item.from, this.item.fileUrl, "", this.item.name, this.item.shortDesc, this.item.iconUrl, this.item.iconMd5, this.item.packageName, this.item.versionCode, this.item.appType, 0, "", "", this.activity.resolveRequestCode(), this.activity.getIntent().getIntExtra("extra.key.enter.category", -1), this.position, this.item.fileSize, this.item.topCategoryId, this.item.headerMd5, this.item.categoryId, this.activity.getFromIndex(this.activity.getIntent()));
    }

    /**
     * Nothing happens after a cancel.
     */
    @Override
    public void processAfterCancel() {
    }
}
