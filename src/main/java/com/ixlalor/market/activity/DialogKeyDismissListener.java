/*
 * Dialog key listener that dismisses the dialog on any key event, key-up included. It returns
 * false, so the event stays unconsumed.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyDismissListener implements DialogInterface.OnKeyListener {
	final SizeLimitActivity activity;

	DialogKeyDismissListener(SizeLimitActivity activity) {
		this.activity=activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		dialog.dismiss();
		return false;
	}
}
