/*
 * Handler that calls the backup activity's refreshUi for every message it receives, whatever the
 * message holds.
 */
package com.ixlalor.market.activity;

import android.os.Handler;
import android.os.Message;

final class BackupIconRefreshHandler extends Handler {

	final BackupActivity activity;
	
	BackupIconRefreshHandler(BackupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.refreshUi();
		super.handleMessage(msg);
	}

}
