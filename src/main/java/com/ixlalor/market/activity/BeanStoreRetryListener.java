/*
 * Dialog button handler that opens exchangeResult.productItem through openProductDetail. The
 * result is read at click time, so exchangeResult must already be set.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

class BeanStoreRetryListener implements DialogInterface.OnClickListener {
	final BeanStoreActivity activity;
	
	BeanStoreRetryListener(final BeanStoreActivity _a) {
		this.activity = _a;
	}
	
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.activity.openProductDetail(this.activity.exchangeResult.productItem);
	}
}
