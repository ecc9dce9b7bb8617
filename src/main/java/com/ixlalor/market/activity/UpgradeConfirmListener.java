/*
 * Continues a single upgrade after the size dialog. On continue, it may preset the install
 * position and then runs the adapter's download click handling for the saved item and view; cancel
 * does nothing.
 */
package com.ixlalor.market.activity;

import android.view.View;

import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.NetworkUtils;

class UpgradeConfirmListener implements DialogHelper.SizeDialogListener {

    final AppDownloadItem info;
    final ManagerUpgradeActivity.UpgradeListAdapter adapter;
    final View view;

    UpgradeConfirmListener(ManagerUpgradeActivity.UpgradeListAdapter adapter, AppDownloadItem info, View view) {
        this.adapter = adapter;
        this.info = info;
        this.view = view;
    }

    @Override
    public void onSizeContinue(int id) {
        // preset install position while it is still unset
        if (AppPreferences.getInstallPosition(adapter.activity.hostContext) == -1
                && NetworkUtils.isAppMovable(adapter.activity.hostContext)) {
            AppPreferences.setInstallPosition(adapter.activity.hostContext, 0);
        }
        adapter.handleDownloadClick(info, view);
    }

    @Override
    public void onSizeCancel(int id) {
        // doing nothing
    }

}
