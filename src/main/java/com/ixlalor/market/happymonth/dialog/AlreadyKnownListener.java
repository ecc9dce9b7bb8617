/*
 * Dismisses its dialog and nothing else; it is the acknowledge button of an already-exchanged
 * phone prize dialog.
 */
package com.ixlalor.market.happymonth.dialog;

import android.content.DialogInterface;

final class AlreadyKnownListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
	}

}
