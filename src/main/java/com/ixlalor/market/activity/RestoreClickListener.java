/*
 * Select-all toggle for RestoreActivity. It flips between selecting every package from
 * getParentPackages and selecting none, then reloads the adapter with that package list.
 */
package com.ixlalor.market.activity;

import android.content.pm.PackageInfo;
import android.view.View;

import java.util.List;

class RestoreClickListener implements View.OnClickListener {
    final RestoreActivity activity;

    RestoreClickListener(RestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Does nothing until both restorableList and adapter exist.
        if (this.activity.restorableList != null && this.activity.adapter != null) {
            List<PackageInfo> packageInfos = this.activity.getParentPackages();
            if (this.activity.allSelected) {
                // Deselect path: both lists end up empty and the select-all state is turned off.
                this.activity.restorableList.clear();
                this.activity.packageList.clear();
                this.activity.updateSelectAll(false);
            } else {
                // restorableList is emptied on both paths and only packageList is refilled. With
                // three parent packages, packageList ends with three entries and restorableList
                // with none.
                this.activity.restorableList.clear();
                this.activity.packageList.clear();
                for (PackageInfo info : packageInfos) {
                    this.activity.packageList.add(info);
                }
                this.activity.updateSelectAll(true);
            }
            this.activity.restoring = false;
            this.activity.adapter.setItems(packageInfos);
            this.activity.refreshList();
        }
    }
}
