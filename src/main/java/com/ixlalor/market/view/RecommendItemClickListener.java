/*
 * Handles taps inside the recommendation view by finding the item through the clicked view's Long
 * tag in the tab's itemMap. Download controls start the product action, and any other view either
 * sends the request again when a reload is flagged or opens the product detail; taps whose tag
 * matches no item are ignored.
 */
package com.ixlalor.market.view;

import android.view.View;

import com.ixlalor.market.R;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.widget.DetailRecommendView;

/**
 * A listener to on-click events of recommendation.
 */
class RecommendItemClickListener implements DetailRecommendView.OnclickListener {
    final ProductRecommendTab tab;
    
    RecommendItemClickListener(ProductRecommendTab tab) {
	this.tab = tab;
    }

    @Override
    public void onClick(int position, View v, boolean isReLoad) {
	// The tag must hold a Long, since unboxing a null tag throws, and itemMap must still exist, so
	// this must not run after release.
	long tag = (Long) v.getTag();
	tab.selectedItem = tab.itemMap.get(tag);
	if (null != tab.selectedItem) {
	    switch (v.getId()) {
	    case R.id.tv_hint:
	    case R.id.btn_download:
	    case R.id.layout_download:
		tab.handleProductAction(tab.selectedItem, DownloadService.getSourceInfoMap(),
			DownloadService.getCachedTaskMap(), position,
			ProductViewHelper.findIconView(v));
		break;
	    default:
		// When the view marks a reload, a fresh request for the current page replaces opening the
		// detail screen.
		if (isReLoad) {
		    tab.requestRecommendList();
		} else {
		    tab.showProductDetail(tab.selectedItem, position);
		}

		break;
	    }
	}
    }
}
