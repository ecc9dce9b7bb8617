/*
 * Filename filter for a package scan that accepts names ending in ".apk", whatever the directory.
 */
package com.ixlalor.market.activity;

import java.io.File;
import java.io.FilenameFilter;

final class ApkFileFilter implements FilenameFilter {
	final BackupRestoreSlideTabActivity.ScanPackagesTask task;

	ApkFileFilter(BackupRestoreSlideTabActivity.ScanPackagesTask task) {
		this.task=task;
	}

	@Override
	public boolean accept(File dir, String filename) {
		// The match is case-sensitive, so "APP.APK" is rejected.
		return filename.endsWith(".apk");
	}

}
