/*
 * Reopens dialog 4 after it is dismissed if BeanStorePhoneDialogListener set pendingRefresh, then
 * clears the flag, so each failed entry brings the dialog back once.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

class BeanStorePhoneDismissListener implements DialogInterface.OnDismissListener {
	final BeanStoreActivity activity;
	
	BeanStorePhoneDismissListener(final BeanStoreActivity _a) {
		this.activity = _a;
	}
	
	@Override
	public void onDismiss(DialogInterface paramDialogInterface) {
		if (this.activity.pendingRefresh) {
			this.activity.showDialog(4);
			this.activity.pendingRefresh = false;
		}
	}
}
