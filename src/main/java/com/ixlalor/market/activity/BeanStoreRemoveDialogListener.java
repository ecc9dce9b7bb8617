/*
 * Dialog button handler that removes dialog 3 from BeanStoreActivity, just as
 * BeanStoreCloseDialogListener does.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

class BeanStoreRemoveDialogListener implements DialogInterface.OnClickListener {
	final BeanStoreActivity activity;
	
	BeanStoreRemoveDialogListener(final BeanStoreActivity _a) {
		this.activity = _a;
	}
	
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.activity.removeDialog(3);
	}
}
