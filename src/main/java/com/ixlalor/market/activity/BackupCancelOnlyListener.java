/*
 * On dialog cancel, calls cancel(false) on the backup task and leaves its cancelCopy flag
 * untouched.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

final class BackupCancelOnlyListener implements DialogInterface.OnCancelListener {
	final BackupActivity activity;

	BackupCancelOnlyListener(BackupActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.backupTask.cancel(false);
	}

}
