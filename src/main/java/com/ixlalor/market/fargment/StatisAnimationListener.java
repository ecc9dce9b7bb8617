/*
 * Listener that reportProductClick attaches to the fly animation; when the animation ends it
 * starts the download through reportDownloadStatis with the same positional arguments as the
 * direct path. Start and repeat do nothing.
 */
package com.ixlalor.market.fargment;

import android.view.animation.Animation;

import com.ixlalor.market.model.ProductItem;

class StatisAnimationListener implements Animation.AnimationListener {
	final ProductListFragment fragment;
	final ProductItem item;
	final int position;

	StatisAnimationListener(ProductListFragment fragment, ProductItem item,
			int position) {
		this.fragment = fragment;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// A null item skips the download entirely; position serves both as the enter position and
		// as the input to getRowCount.
		if (item != null) {
			fragment.reportDownloadStatis(item.productId, item.cpdJson,
					item.cpdId, item.cpdPositionId, item.from,
					item.fileUrl, "", item.name,
					item.shortDesc, item.iconUrl, item.iconMd5,
					item.packageName, item.versionCode, item.resourceType, 0, "", "",
					item.fileSize, fragment.getRowCount(position),
					fragment.getEnterCategory(), position, item.productType,
					item.topCategoryId, item.headerMd5, item.categoryId,
					fragment.getSourceTag(), fragment.getFromIndex(), item.redbagId,
					item.extInfo.giftId);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
