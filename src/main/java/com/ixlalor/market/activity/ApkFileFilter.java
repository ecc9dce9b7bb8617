package com.ixlalor.market.activity;

import java.io.File;
import java.io.FilenameFilter;

final class ApkFileFilter implements FilenameFilter {
	final BackupRestoreSlideTabActivity.ScanPackagesTask adapter;

	ApkFileFilter(BackupRestoreSlideTabActivity.ScanPackagesTask adapter) {
		this.adapter=adapter;
	}

	@Override
	public boolean accept(File dir, String filename) {
		// The suffix match is case-sensitive, so names ending in ".APK" are rejected.
		return filename.endsWith(".apk");
	}

}
