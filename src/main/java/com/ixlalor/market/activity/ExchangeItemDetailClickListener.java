/*
 * Any click opens the detail page of the item's related product, tagged with the source string
 * KDDX.
 */
package com.ixlalor.market.activity;

import android.view.View;

class ExchangeItemDetailClickListener implements View.OnClickListener {
	final ExchangeItemDetailActivity activity;

	ExchangeItemDetailClickListener(ExchangeItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.startProductDetail(this.activity.item.relatedProduct, "KDDX");
	}
}
