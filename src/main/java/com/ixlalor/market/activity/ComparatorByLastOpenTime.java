/*
 * Orders entries by last open time, earliest first, and places entries without a positive time
 * last.
 */
package com.ixlalor.market.activity;

import java.util.Comparator;

import com.ixlalor.market.download.DownloadInfo;

final class ComparatorByLastOpenTime implements Comparator<DownloadInfo> {
	final UninstallApplicationsActivity.AppListModel model;

	ComparatorByLastOpenTime(UninstallApplicationsActivity.AppListModel model) {
		this.model=model;
	}

	@Override
	public int compare(DownloadInfo lhs, DownloadInfo rhs) {
		long vl = UninstallApplicationsActivity.getLastOpenTime(model.usageRecords, lhs);
        long vr = UninstallApplicationsActivity.getLastOpenTime(model.usageRecords, rhs);
        // Zero or negative times become Long.MAX_VALUE. For times 0 and 500 the comparison is
        // MAX_VALUE against 500, so the 0 entry sorts after.
        if (vl <= 0)
        	vl = Long.MAX_VALUE;
        if (vr <= 0)
        	vr = Long.MAX_VALUE;
        return vl > vr ? 1 : (vl < vr ? -1 : 0);
	}

}
