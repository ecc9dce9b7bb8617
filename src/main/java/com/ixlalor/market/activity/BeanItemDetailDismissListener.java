/*
 * Reopens dialog 4 through showDialogSafely when a dialog is dismissed while exchangeInProgress is
 * set, then clears the flag, so one failed phone entry brings the dialog back once.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

class BeanItemDetailDismissListener implements DialogInterface.OnDismissListener {
	final BeanItemDetailActivity activity;
	
	BeanItemDetailDismissListener(final BeanItemDetailActivity _a) {
		this.activity = _a;
	}
	
	@Override
	public void onDismiss(DialogInterface paramDialogInterface) {
		if (this.activity.exchangeInProgress) {
			this.activity.showDialogSafely(4);
			this.activity.exchangeInProgress = false;
		}
	}
}
