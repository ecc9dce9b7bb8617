package com.ixlalor.market.activity;

import java.util.Comparator;

import com.ixlalor.market.download.DownloadInfo;

final class ComparatorByCachedSize implements Comparator<DownloadInfo> {
	final UninstallApplicationsActivity.AppListModel activity;

	ComparatorByCachedSize(UninstallApplicationsActivity.AppListModel activity) {
		this.activity=activity;
	}

	@Override
	public int compare(DownloadInfo lhs, DownloadInfo rhs) {
		final long vl = UninstallApplicationsActivity.getAppSize(activity.usageRecords, lhs);
        final long vr = UninstallApplicationsActivity.getAppSize(activity.usageRecords, rhs);
        // Orders by app size in descending order, so larger apps come first and equal sizes tie.
        return vl - vr > 0 ? -1 : (vl - vr < 0 ? 1 : 0);
	}

}
