/*
 * Dialog button handler that stops the activity's backup task. It raises the task's cancelCopy
 * flag first, then calls cancel(false).
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

final class BackupCancelButtonListener implements DialogInterface.OnClickListener {
	final BackupActivity activity;

	BackupCancelButtonListener(BackupActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.backupTask.cancelCopy = true;
		activity.backupTask.cancel(false);
	}
	
}
