/*
 * Dialog button handler that opens ManagerDownloadActivity. The intent is built with the
 * application context but started through the activity, so no new-task flag is needed.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;
import android.content.Intent;

class CollectionProductManagerListener implements DialogInterface.OnClickListener {
	final CollectionProductListActivity activity;
	
	CollectionProductManagerListener(final CollectionProductListActivity _a) {
		this.activity = _a;
	}
	
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		Intent localIntent = new Intent(this.activity.getApplicationContext(), ManagerDownloadActivity.class);
		this.activity.startActivity(localIntent);
	}
}
