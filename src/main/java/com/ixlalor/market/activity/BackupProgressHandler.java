package com.ixlalor.market.activity;

import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;

final class BackupProgressHandler extends Handler {
	final BackupActivity.BackupTask adapter;

	BackupProgressHandler(BackupActivity.BackupTask adapter) {
		this.adapter=adapter;

	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj holds a one-based count of packages done, so p = 1 maps to packages.get(0).
		int p = (Integer) msg.obj;
		adapter.activity.updateProgress(p, adapter.packageInfos.size());
		PackageInfo info = adapter.packageInfos.get(p-1);
		((BackupRestoreSlideTabActivity) adapter.activity.getParent()).backupPackage(info);
		// The backed-up package leaves the selection before the list is refreshed.
		adapter.activity.checkedPackages.remove(info);
		adapter.activity.refreshList();
		super.handleMessage(msg);
	}

	
}
