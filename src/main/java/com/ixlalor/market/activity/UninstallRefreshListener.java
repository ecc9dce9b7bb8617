/*
 * Connects the uninstall view's refresh and back callbacks to the activity. Refresh reloads the
 * current tab when the list model exists, and back leaves edit mode only if it is active.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.widget.AbsUninstallApplicationView;

final class UninstallRefreshListener implements AbsUninstallApplicationView.IRefreshListener {
	final UninstallApplicationsActivity activity;

	UninstallRefreshListener(UninstallApplicationsActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onRefresh() {
		if (activity.listModel != null) {
        	activity.listModel.startRefresh(activity.currentTab);
        }
	}

	@Override
	public void onBack() {
		if (activity.editMode) {
            activity.exitEditMode();
        }
	}
	
}
