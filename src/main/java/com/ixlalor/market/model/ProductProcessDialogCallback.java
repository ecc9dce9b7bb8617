/*
 * Dialog listener for a product action: after the item's dialog is dismissed, Cancel calls
 * processAfterCancel and OK calls process.
 */
package com.ixlalor.market.model;

import com.ixlalor.market.util.DialogHelper;

class ProductProcessDialogCallback implements DialogHelper.WarningDialogListener {
	final ProductItem item;
	final ProductItem.ActionCallback afterCancel;
	
	ProductProcessDialogCallback(ProductItem item, ProductItem.ActionCallback afterCancel) {
		this.item = item;
		this.afterCancel = afterCancel;
	}
	
	@Override
	public void onWarningDialogCancel(int flags) {
		this.item.dismissDialog();
		// With a null callback, either button only dismisses the dialog.
		if (this.afterCancel != null) {
			this.afterCancel.processAfterCancel();
		}
	}

	@Override
	public void onWarningDialogOK(int flags) {
		this.item.dismissDialog();
		if (this.afterCancel != null) {
			this.afterCancel.process();
		}
	}
}
