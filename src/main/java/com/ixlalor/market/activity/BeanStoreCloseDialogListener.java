/*
 * Dialog button handler that removes dialog 3 from BeanStoreActivity, dropping its managed
 * instance so the next showDialog(3) builds it afresh.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

class BeanStoreCloseDialogListener implements DialogInterface.OnClickListener {
	final BeanStoreActivity activity;
	
	BeanStoreCloseDialogListener(final BeanStoreActivity _a) {
		this.activity = _a;
	}
	
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.activity.removeDialog(3);
	}
}
