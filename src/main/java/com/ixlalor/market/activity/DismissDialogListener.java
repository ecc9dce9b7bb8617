/*
 * Dialog button that only dismisses the dialog and leaves the size-limit activity it holds
 * untouched.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final SizeLimitActivity activity;

	DismissDialogListener(SizeLimitActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
