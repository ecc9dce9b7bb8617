/*
 * Action callback that, when the item's action proceeds, starts a related download through the
 * handler's activity. It passes the item's fields, the current keyword and the handler's
 * lastProductId.
 */
package com.ixlalor.market.search;

import com.ixlalor.market.model.ProductItem;

class SearchResultStatisTask implements ProductItem.ActionCallback {

	final SearchResultActivity.SearchResultHandler handler;
	final ProductItem item;
	final int position;
	
	SearchResultStatisTask(SearchResultActivity.SearchResultHandler handler, ProductItem item, int position) {
		this.handler = handler;
		this.item = item;
		this.position = position;
	}

	@Override
	public void process() {
		if (item != null) {
			// lastProductId is passed twice: once cast to int, which keeps only the low 32 bits of
			// the long, and once as the full long value.
			handler.activity.startRelativeDownload(item.productId, item.cpdJson,
					item.cpdId, item.cpdPositionId, item.from, item.fileUrl, "",
					item.name, item.shortDesc, item.iconUrl,
					item.iconMd5, item.packageName, item.versionCode,
					item.tagType, 0, "", "", 1168, (int) handler.lastProductId,
					position, item.fileSize, handler.activity.keyword,
					item.productType, item.topCategoryId, handler.activity.getUsageKey(), item.headerMd5,
					item.categoryId, handler.lastProductId);
		}
	}

	@Override
	public void processAfterCancel() {
		
	}

}
