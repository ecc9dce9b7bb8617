/*
 * Toggles select-all for the backup list. When not everything is selected it selects every
 * package; otherwise it clears the selection. The UI is refreshed either way.
 */
package com.ixlalor.market.activity;

import android.view.View;

import java.util.List;

class BackupSelectAllListener implements View.OnClickListener {

    final com.ixlalor.market.activity.BackupActivity activity;

    BackupSelectAllListener(BackupActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View paramView) {
        if (!activity.allSelected) {
            List packages = activity.getPackages();
            // checkedPackages and the adapter are both handed the one list returned by
            // getPackages.
            activity.checkedPackages = packages;
            activity.adapter.setPackages(packages);
            activity.setSelectAllState(true);
        }
        else {
            activity.checkedPackages.clear();
            activity.setSelectAllState(false);
        }

        activity.refreshUi();
    }
}
