/*
 * Receives the red-bag result that startdownloadProduct asks RedBagCollector for, then continues
 * to checkAndDownload with the stored product and position; on a first collect the row view is
 * replaced by null.
 */
package com.ixlalor.market.fargment;

import android.view.View;

import com.ixlalor.market.happymonth.RedBagCollector;
import com.ixlalor.market.model.ProductItem;

class HappyMonthCallback implements RedBagCollector.RedBagCallback {
	final ProductListFragment fragment;
	final ProductItem product;
	final int pos;
	final View view;

	HappyMonthCallback(ProductListFragment fragment,ProductItem product, int pos, View view) {
		this.fragment = fragment;
		this.product = product;
		this.pos = pos;
		this.view = view;
	}

	@Override
	public void onResult(boolean firstCollect) {
		fragment.checkAndDownload(product, pos, firstCollect ? null : view);
	}

}
