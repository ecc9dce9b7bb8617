/*
 * Starts a download from the search results, sending products with a positive rank through red-bag
 * collection first. startdownloadProduct either calls RedBagCollector with a
 * HappyMonthResultListener, which calls back into doDownload, or calls doDownload directly.
 * doDownload runs the item's fit action with a SearchStatisTask, and that task issues the tracked
 * download.
 */
package com.ixlalor.market.search;

import android.view.View;

import com.ixlalor.market.happymonth.RedBagCollector;
import com.ixlalor.market.listener.ProductActionListener;
import com.ixlalor.market.model.ProductItem;

class ProductDownloadListener implements ProductActionListener {

	final SearchResultActivity activity;
	
	ProductDownloadListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	final void doDownload(final ProductItem product, int position, final View container) {
		product.handleFitAction(activity.getRootActivity(),
				new SearchStatisTask(ProductDownloadListener.this, product, position));
	}

	@Override
	public void startdownloadProduct(final ProductItem product, final int position, final View container) {
		if (product.hasPositiveRank()) {
			RedBagCollector.collectRedBag(activity, product, container, new HappyMonthResultListener(ProductDownloadListener.this, product, position, container));
		} else {
			doDownload(product, position, container);
		}
	}

	@Override
	public void noDownloadProduct(ProductItem product, int position, View container) {
	}

}
