/*
 * Continuation that checkAndDownload passes to ProductItem.handleFitAction: process() hands the
 * stored product, position and row view to reportProductClick, which starts the download;
 * processAfterCancel does nothing.
 */
package com.ixlalor.market.fargment;

import android.view.View;

import com.ixlalor.market.model.ProductItem;

class DownloadProcessCallback implements ProductItem.ActionCallback {
	final ProductListFragment fragment;
	final ProductItem product;
	final int pos;
	final View rowView;

	DownloadProcessCallback(ProductListFragment fragment,
			ProductItem product, int pos, View rowView) {
		this.fragment= fragment;
		this.product = product;
		this.pos = pos;
		this.rowView = rowView;
	}

	@Override
	public void process() {
		fragment.reportProductClick(product, pos, rowView);
	}

	@Override
	public void processAfterCancel() {

	}

}
