/*
 * Takes the choice from the info dialog as the current tab and re-sorts the list for that tab, if
 * the list model exists.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.util.DialogHelper;

final class InfoDialogOkListener implements DialogHelper.InfoDialogListener {
	final UninstallApplicationsActivity activity;

	InfoDialogOkListener(UninstallApplicationsActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onInfoDialogOK(int choice) {
		activity.currentTab = choice;
        if (activity.listModel != null) {
        	activity.listModel.sortAndNotify(activity.currentTab);
        }
	}

}
