package com.ixlalor.market.activity;

import android.os.Handler;
import android.os.Message;

final class BackupHandler2 extends Handler {

	final BackupActivity activity;
	
	BackupHandler2(BackupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Every message refreshes the UI, whatever its what value.
		activity.refreshUi();
		super.handleMessage(msg);
	}

}
