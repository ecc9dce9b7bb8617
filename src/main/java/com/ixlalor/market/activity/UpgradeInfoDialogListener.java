/*
 * When the info dialog is confirmed, the list adapter starts downloading the saved item and
 * records its stats. No other dialog outcome is handled here.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.util.DialogHelper;

class UpgradeInfoDialogListener implements DialogHelper.InfoDialogListener {

    final ManagerUpgradeActivity.UpgradeListAdapter adapter;
    final AppDownloadItem info;

    UpgradeInfoDialogListener(ManagerUpgradeActivity.UpgradeListAdapter adapter, AppDownloadItem info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onInfoDialogOK(int did) {
        adapter.startDownloadAndStats(info);
    }

}
