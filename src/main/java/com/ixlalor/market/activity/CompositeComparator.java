/*
 * Puts valid entries before invalid ones. When both have the same validity it falls back to the
 * model's size comparator.
 */
package com.ixlalor.market.activity;

import java.util.Comparator;

import com.ixlalor.market.download.DownloadInfo;

final class CompositeComparator implements Comparator<DownloadInfo> {
	final UninstallApplicationsActivity.AppListModel model;

	CompositeComparator(UninstallApplicationsActivity.AppListModel model) {
		this.model=model;
	}

	@Override
	public int compare(DownloadInfo lhs, DownloadInfo rhs) {
		final boolean valLhs = lhs.valid;
        final boolean valRhs = rhs.valid;
        // Example: an invalid lhs with a valid rhs returns 1, which moves lhs later.
        if (!valLhs && valRhs)
        	return 1;
        if (valLhs && !valRhs)
        	return -1;
        return model.sizeComparator.compare(lhs, rhs);
	}

}
