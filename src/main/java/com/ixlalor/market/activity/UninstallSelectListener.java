/*
 * Sets the selection title to the selected count and enables the title from the all-selected flag.
 * Both happen only while the activity is in edit mode.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.R;
import com.ixlalor.market.widget.UninstallApplicationDataView;

final class UninstallSelectListener implements UninstallApplicationDataView.OnCheckBoxSelectListen {

	final  UninstallApplicationsActivity activity;

	UninstallSelectListener(UninstallApplicationsActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onSelect(int count, boolean isAllSelect) {
		if (activity.editMode) {
            activity.setSelectTitle(activity.getString(R.string.uninstall_select, count));
            activity.setTitleEnabled(isAllSelect);
        }
	}

}
