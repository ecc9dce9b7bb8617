/*
 * Opens ManagerDownloadActivity when the dialog is confirmed; the button index is not checked, so
 * every button that reaches this listener does the same.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;
import android.content.Intent;

class DownloadHistoryManagerClickListener implements
		DialogInterface.OnClickListener {
	final DownloadHistoryActivity activity;

	DownloadHistoryManagerClickListener(
			DownloadHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent myIntent = new Intent(this.activity.getApplicationContext(),
				ManagerDownloadActivity.class);
		this.activity.startActivity(myIntent);
	}
}
