/*
 * Orders download entries by size, largest first. Equal sizes compare as 0.
 */
package com.ixlalor.market.activity;

import java.util.Comparator;

import com.ixlalor.market.download.DownloadInfo;

final class ComparatorByFileSize implements Comparator<DownloadInfo> {
	final UninstallApplicationsActivity.AppListModel model;

	ComparatorByFileSize(UninstallApplicationsActivity.AppListModel model) {
		this.model=model;
	}

	@Override
	public int compare(DownloadInfo p1, DownloadInfo p2) {
		// Example: sizes 10 and 4 give 6 > 0, so the result is -1 and the size 10 entry comes
		// first.
		return p1.size - p2.size > 0 ? -1 : (p1.size - p2.size < 0 ? 1 : 0);
	}

}
