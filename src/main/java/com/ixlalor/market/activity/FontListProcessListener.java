/*
 * Action callback that starts downloading the captured font item, passing its product, ad, display
 * and category fields along with entry data read from the activity's intent; the after-cancel step
 * does nothing.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.model.ProductItem;

class FontListProcessListener implements ProductItem.ActionCallback {
	final FontListActivity activity;
	final ProductItem item;
	final int index;

	FontListProcessListener(FontListActivity activity,
			ProductItem item, int index) {
		this.activity = activity;
		this.item = item;
		this.index = index;
	}

	@Override
	public void process() {
		// A null item skips the download.
		if (this.item != null) {
			// The enter-category extra defaults to -1 when absent, and the captured list index is
			// passed as the position.
			this.activity.startDownload(this.item.productId,
					this.item.cpdJson, this.item.cpdId,
					this.item.cpdPositionId, this.item.from,
					"", "", this.item.name,
					this.item.shortDesc, this.item.iconUrl,
					this.item.iconMd5, this.item.packageName,
					this.item.versionCode, this.item.appType,
					0, "", "",
					this.activity.getIntentFrom(),
					this.activity.getIntent().getIntExtra(
							"extra.key.enter.category", -1),
					this.index, this.item.appSize,
					this.item.topCategoryId, this.item.headerMd5, this.item.categoryId,
					this.activity.getFromIndex(this.activity.getIntent()));
		}
	}

	@Override
	public void processAfterCancel() {
	}
}
