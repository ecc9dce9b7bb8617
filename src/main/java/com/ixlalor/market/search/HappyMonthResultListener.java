/*
 * Callback given to RedBagCollector.collectRedBag; when collection ends it resumes the download
 * through ProductDownloadListener.doDownload, using the item, position and view captured at
 * construction.
 */
package com.ixlalor.market.search;

import android.view.View;

import com.ixlalor.market.happymonth.RedBagCollector;
import com.ixlalor.market.model.ProductItem;

class HappyMonthResultListener implements RedBagCollector.RedBagCallback {

	final ProductDownloadListener parent;
	final ProductItem item;
	final int position;
	final View view;
	
	HappyMonthResultListener(ProductDownloadListener parent, ProductItem item, int position, View view) {
		this.parent = parent;
		this.item = item;
		this.position = position;
		this.view = view;
	}
	
	@Override
	public void onResult(boolean success) {
		// A successful collection passes a null view and a failed one passes the original view;
		// doDownload does not read its container argument, so both cases download the same way.
		parent.doDownload(item, position, success ? null : view);
	}

}
