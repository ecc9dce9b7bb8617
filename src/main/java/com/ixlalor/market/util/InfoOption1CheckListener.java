/*
 * Checked-change listener for sort choice 1. When its button becomes checked, it records stats
 * event 16236, stores download sort type 1 and hands 1 to the InfoDialogListener. The dialog is
 * dismissed on every change, checked or not.
 */
package com.ixlalor.market.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.CompoundButton;

final class InfoOption1CheckListener
    implements
        CompoundButton.OnCheckedChangeListener
{
    final Context context;
    final DialogHelper.InfoDialogListener listener;
    final Dialog dialog;

    InfoOption1CheckListener(Context context, DialogHelper.InfoDialogListener listener, Dialog dialog) {
        this.context = context;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            StatsReporter.recordStatsAsync(context, 16236);
            AppPreferences.setDownloadSortType(context, 1);
            listener.onInfoDialogOK(1);
        }
        dialog.dismiss();
    }
}
