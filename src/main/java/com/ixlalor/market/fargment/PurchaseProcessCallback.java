/*
 * Continuation that checkPurchase passes to handleFitAction: process() opens the purchase screen
 * through openPurchase; processAfterCancel does nothing.
 */
package com.ixlalor.market.fargment;

import com.ixlalor.market.model.ProductItem;

class PurchaseProcessCallback implements ProductItem.ActionCallback {
	final ProductListFragment fragment;
	final ProductItem item;
	final int pos;

	PurchaseProcessCallback(ProductListFragment fragment, ProductItem item,
			int pos) {
		this.fragment = fragment;
		this.item = item;
		this.pos = pos;
	}

	@Override
	public void process() {
		fragment.openPurchase(item, pos);
	}

	@Override
	public void processAfterCancel() {
	}

}
