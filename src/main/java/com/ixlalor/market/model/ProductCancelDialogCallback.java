/*
 * Warning dialog listener for a product: either button dismisses the item's dialog, and only OK
 * goes on to the cancel follow-up.
 */
package com.ixlalor.market.model;

import com.ixlalor.market.util.DialogHelper;

class ProductCancelDialogCallback implements DialogHelper.WarningDialogListener {
	final ProductItem item;
	final ProductItem.ActionCallback afterCancel;
	
	ProductCancelDialogCallback(ProductItem item, ProductItem.ActionCallback afterCancel) {
		this.item = item;
		this.afterCancel = afterCancel;
	}
	
	@Override
	public void onWarningDialogCancel(int flags) {
		this.item.dismissDialog();
	}

	@Override
	public void onWarningDialogOK(int flags) {
		this.item.dismissDialog();
		// The follow-up is optional; with no callback, OK only closes the dialog.
		if (this.afterCancel != null) {
			this.afterCancel.processAfterCancel();
		}			
	}
}
