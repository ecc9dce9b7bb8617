/*
 * Click handler for the uninstall screen's selection bar. The cancel button leaves edit mode and
 * the select-all button syncs the selection. Other views are ignored.
 */
package com.ixlalor.market.activity;

import android.view.View;

import com.ixlalor.market.R;

final class UninstallClickListener implements View.OnClickListener {
	final UninstallApplicationsActivity activity;

	UninstallClickListener(UninstallApplicationsActivity activity) {
		this.activity=activity;
	}
	
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.select_cancel:
            activity.exitEditMode();
            break;
        case R.id.select_all_or_not:
            activity.syncSelectAll();
            break;
        default:
            break;
        }
    }

}
