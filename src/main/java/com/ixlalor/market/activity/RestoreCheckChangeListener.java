/*
 * Keeps RestoreActivity's selection lists in step with one package row's checkbox. packageList
 * follows every change; restorableList follows only for rows built with mode 0 or 1.
 */
package com.ixlalor.market.activity;

import android.content.pm.PackageInfo;
import android.widget.CompoundButton;

class RestoreCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final RestoreActivity.RestoreAdapter adapter;
    final PackageInfo info;
    final int mode;

    RestoreCheckChangeListener(RestoreActivity.RestoreAdapter adapter, PackageInfo packageInfo, int type) {
        this.adapter = adapter;
        this.info = packageInfo;
        this.mode = type;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.adapter.activity.packageList.add(this.info);
        } else {
            this.adapter.activity.packageList.remove(this.info);
        }
        if (this.mode == 1 || this.mode == 0) {
            if (isChecked) {
                // The contains check keeps a single copy of each package in restorableList, even
                // if the checkbox reports true twice.
                if (!this.adapter.activity.restorableList.contains(this.info)) {
                    this.adapter.activity.restorableList.add(this.info);
                }
            } else {
                this.adapter.activity.restorableList.remove(this.info);
            }
        }
        // This runs for every mode, so the buttons are refreshed even when restorableList was left
        // untouched.
        this.adapter.activity.updateButtons();
    }
}
