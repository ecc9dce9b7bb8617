/*
 * Warning dialog listener that dismisses the product's dialog on either button, then runs the
 * callback's cancel path on Cancel and its main path on OK.
 */
package com.ixlalor.market.model;

import com.ixlalor.market.util.DialogHelper;

class ProductDialogCallbackAlt implements DialogHelper.WarningDialogListener {
	final ProductItem item;
	final ProductItem.ActionCallback afterCancel;
	
	ProductDialogCallbackAlt(ProductItem item, ProductItem.ActionCallback afterCancel) {
		this.item = item;
		this.afterCancel = afterCancel;
	}
	
	@Override
	public void onWarningDialogCancel(int flags) {
		this.item.dismissDialog();
		// Both branches skip the callback when none was given, which leaves only the dismiss.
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
