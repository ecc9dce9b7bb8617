/*
 * Action callback that starts a purchase for the captured font item at its list index; the
 * after-cancel step does nothing.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.model.ProductItem;

class FontListCancelProcessListener implements ProductItem.ActionCallback {
	final FontListActivity activity;
	final ProductItem item;
	final int index;

	FontListCancelProcessListener(FontListActivity activity,
			ProductItem item, int index) {
		this.activity = activity;
		this.item = item;
		this.index = index;
	}

	@Override
	public void process() {
		this.activity.startPurchase(this.item, this.index);
	}

	@Override
	public void processAfterCancel() {
	}
}
