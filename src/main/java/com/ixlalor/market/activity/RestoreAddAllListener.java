/*
 * For each package in packageList, asks the BackupRestoreSlideTabActivity parent to discard its
 * backup, then empties both selection lists and reloads the list.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;

class RestoreAddAllListener implements DialogInterface.OnClickListener {
    final RestoreActivity activity;

    RestoreAddAllListener(RestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Throws ClassCastException unless RestoreActivity is hosted inside a
        // BackupRestoreSlideTabActivity.
        BackupRestoreSlideTabActivity parent = (BackupRestoreSlideTabActivity) this.activity.getParent();
        for (PackageInfo info : this.activity.packageList) {
            parent.discardBackup(info);
        }
        // The clear has to come after the loop, because the loop walks packageList itself.
        this.activity.packageList.clear();
        this.activity.restorableList.clear();
        this.activity.loadList();
    }
}
