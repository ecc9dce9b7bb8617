/*
 * Action callback created by ProductDownloadListener.doDownload. When the item's fit action
 * proceeds, it starts a tracked download on the search result activity. The statistics type code
 * and the ext value depend on whether the product carries searchResultExt.
 */
package com.ixlalor.market.search;

import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.model.SearchResultExtItem;
import com.ixlalor.market.util.MarketUtils;

class SearchStatisTask implements ProductItem.ActionCallback {

	final ProductDownloadListener parent;
	final ProductItem product;
	final int position;
	
	SearchStatisTask(ProductDownloadListener parent, ProductItem product, int position) {
		this.parent = parent;
		this.product = product;
		this.position = position;
	}
	
	@Override
	public void process() {
		if (product != null) {
			int ext;
			int typeCode;
			// With an ext item, its own type and the fixed code 1296 are used. Otherwise the
			// default type and the activity's statistics code for position 2 are used.
			if (product.searchResultExt != null) {
				ext = product.searchResultExt.type;
				typeCode = 1296;
			} else {
				ext = SearchResultExtItem.DEFAULT_TYPE;
				typeCode = parent.activity.getStatisCodeForPosition(2);
			}
			// extraInfo is parsed as a decimal int by MarketUtils before being passed, and the
			// download label uses the product's own source type.
			parent.activity.startTrackedDownload(product.productId,
					product.cpdJson, product.cpdId, product.cpdPositionId,
					product.from, product.fileUrl, "",
					product.name, product.shortDesc,
					product.iconUrl, product.iconMd5,
					product.packageName, product.versionCode,
					product.tagType, 0, "", "",
					typeCode, -1,
					position, product.fileSize,
					parent.activity.keyword,
					product.productType,
					product.topCategoryId, 
					parent.activity.getDownloadLabel(product.productId, product.sourceType), 
					product.headerMd5, 
					product.categoryId, 
					MarketUtils.parseDecimalInt(product.extraInfo),
					ext);
		}
	}

	@Override
	public void processAfterCancel() {
		
	}
	

}
