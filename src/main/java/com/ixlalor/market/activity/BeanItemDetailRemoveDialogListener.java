/*
 * Dialog button handler that only removes dialog 3 from BeanItemDetailActivity, so a later
 * showDialog(3) builds the dialog again.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

class BeanItemDetailRemoveDialogListener implements DialogInterface.OnClickListener {
	final BeanItemDetailActivity activity;
	
	BeanItemDetailRemoveDialogListener(final BeanItemDetailActivity _a) {
		this.activity = _a;
	}
	
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.activity.removeDialog(3);
	}
}
