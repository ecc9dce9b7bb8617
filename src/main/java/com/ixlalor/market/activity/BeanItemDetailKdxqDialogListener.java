/*
 * Dialog button handler that removes dialog 3 and then calls startProductDetail with the current
 * item's relatedProduct and "KDXQ".
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

class BeanItemDetailKdxqDialogListener implements DialogInterface.OnClickListener {
	final BeanItemDetailActivity activity;
	
	BeanItemDetailKdxqDialogListener(final BeanItemDetailActivity _a) {
		this.activity = _a;
	}
	
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.activity.removeDialog(3);
		this.activity.startProductDetail(this.activity.item.relatedProduct, "KDXQ");
	}
}
