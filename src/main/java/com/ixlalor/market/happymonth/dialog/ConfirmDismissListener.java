/*
 * Dismisses its dialog; it is the acknowledge button of the exchange-code dialog.
 */
package com.ixlalor.market.happymonth.dialog;

import android.content.DialogInterface;

final class ConfirmDismissListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
