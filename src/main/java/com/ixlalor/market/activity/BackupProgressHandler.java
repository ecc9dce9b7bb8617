/*
 * Handles one progress message per finished item. msg.obj carries a 1-based count p, which updates
 * the progress and selects the package to back up, uncheck and drop from the list.
 */
package com.ixlalor.market.activity;

import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;

final class BackupProgressHandler extends Handler {
	final BackupActivity.BackupTask task;

	BackupProgressHandler(BackupActivity.BackupTask task) {
		this.task=task;

	}

	@Override
	public void handleMessage(Message msg) {
		int p = (Integer) msg.obj;
		task.activity.updateProgress(p, task.packageInfos.size());
		// p-1 turns the 1-based count into an index, so a p of 1 selects the first package.
		PackageInfo info = task.packageInfos.get(p-1);
		((BackupRestoreSlideTabActivity) task.activity.getParent()).backupPackage(info);
		task.activity.checkedPackages.remove(info);
		task.activity.refreshList();
		super.handleMessage(msg);
	}

	
}
