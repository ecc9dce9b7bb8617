/*
 * Handles both buttons of the no-Wi-Fi warning in the install-required topic screen. Each button
 * reports its own statistics event, with transfer info built from the activity and its launch
 * intent. Only Continue goes on to submitSelected, and Cancel leaves the screen unchanged.
 */
package com.ixlalor.market.activity;

import android.content.Context;

import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.DialogHelper;

class InstallNoWifiDialogListener implements DialogHelper.SizeDialogListener {
    final InstallRequiredTopicActivity activity;

    InstallNoWifiDialogListener(InstallRequiredTopicActivity activityRef) {
        this.activity = activityRef;
    }

    public void onSizeCancel(int dialogId) {
        Context context = this.activity.getApplicationContext();
        StatisLogger.reportEventWithInfo(context, "click_install_required_no_wifi_dialog_cancel", StatisLogger.newDefaultTransInformation(this.activity, this.activity.getIntent()));
    }

    /**
     * The event is reported before submitSelected, so it is logged even if the submission fails;
     * dialogId is not read.
     */
    public void onSizeContinue(int dialogId) {
        Context context = this.activity.getApplicationContext();
        StatisLogger.reportEventWithInfo(context, "click_install_required_no_wifi_dialog_continue", StatisLogger.newDefaultTransInformation(this.activity, this.activity.getIntent()));
        this.activity.submitSelected();
    }
}
