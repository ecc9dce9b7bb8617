/*
 * Passes the value chosen in the sort dialog to ManagerDownloadActivity.setSortMode; the
 * callback's int is used as the sort mode itself.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.util.DialogHelper;

class ManagerInfoDialogListener implements DialogHelper.InfoDialogListener {
    final ManagerDownloadActivity activity;

    ManagerInfoDialogListener(ManagerDownloadActivity activityRef) {
        this.activity = activityRef;
    }

    public void onInfoDialogOK(int mode) {
        this.activity.setSortMode(mode);
    }
}
