/*
 * Keeps the backup activity's set of checked packages in step with one row's checkbox, then
 * refreshes the activity's button state.
 */
package com.ixlalor.market.activity;

import android.content.pm.PackageInfo;
import android.widget.CompoundButton;

final class BackupAppCheckListener implements CompoundButton.OnCheckedChangeListener {
	final BackupActivity.AppListAdapter adapter;
	final PackageInfo info;
	
	BackupAppCheckListener(BackupActivity.AppListAdapter adapter,PackageInfo info) {
		this.adapter=adapter;
		this.info=info;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			adapter.activity.checkedPackages.add(info);
		} else {
			adapter.activity.checkedPackages.remove(info);
		}
		// Runs on both check and uncheck, so the buttons follow the new selection.
		adapter.activity.updateButtonState();
	}

}
