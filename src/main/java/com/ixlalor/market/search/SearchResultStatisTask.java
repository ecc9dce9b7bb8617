package com.ixlalor.market.search;

import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.util.MarketUtils;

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
			// Uses the fixed code 1168 and the activity's usage key. lastProductId goes in twice:
			// cast to int, keeping only its low 32 bits, and as the full long.
			handler.activity.startRelativeDownload(item.productId, item.md5,
					(int) item.fileSize, MarketUtils.parseDecimalInt(item.patchMd5), (int) item.patchSize, item.fileUrl, "",
					item.packageName, item.summary, item.downloadUrl,
					item.bannerUrl, item.versionName, item.versionCode,
					item.tagType, 0, "", "", 1168, (int) handler.lastProductId,
					position, item.timestamp, handler.activity.keyword,
					item.productType, item.appType, handler.activity.getUsageKey(), String.valueOf(item.channelId),
					item.categoryId, handler.lastProductId);
		}
	}

	@Override
	public void processAfterCancel() {
		
	}

}
