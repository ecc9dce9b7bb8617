/*
 * On dialog cancel, sets the backup task's cancelCopy flag and then calls cancel(false), in the
 * same order as the button handler.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

final class BackupCancelTaskListener implements DialogInterface.OnCancelListener {
	final BackupActivity activity;

	BackupCancelTaskListener(BackupActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.backupTask.cancelCopy = true;
		activity.backupTask.cancel(false);
	}
}
