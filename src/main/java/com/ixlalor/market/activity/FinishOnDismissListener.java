/*
 * Finishes the size-limit activity whenever its dialog is dismissed. It skips finish if the
 * activity is already finishing.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
	final SizeLimitActivity activity;

	FinishOnDismissListener(SizeLimitActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}
}
