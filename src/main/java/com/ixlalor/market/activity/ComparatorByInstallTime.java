package com.ixlalor.market.activity;

import java.util.Comparator;

import com.ixlalor.market.download.DownloadInfo;

final class ComparatorByInstallTime implements Comparator<DownloadInfo> {
	final UninstallApplicationsActivity.AppListModel model;

	ComparatorByInstallTime(UninstallApplicationsActivity.AppListModel model) {
		this.model=model;
	}

	@Override
	public int compare(DownloadInfo lhs, DownloadInfo rhs) {
		final long vl = UninstallApplicationsActivity.getInstallTime(model.usageRecords, lhs);
        final long vr = UninstallApplicationsActivity.getInstallTime(model.usageRecords, rhs);
        // Orders by install time in descending order, so later installs come first and equal times tie.
        return vl - vr > 0 ? -1 : (vl - vr < 0 ? 1 : 0);
	}

}
