/*
 * Checked-change listener for sort choice 0. When its button becomes checked, it records stats
 * event 16235, stores download sort type 0 and passes 0 to the InfoDialogListener. Any change,
 * checked or unchecked, dismisses the dialog.
 */
package com.ixlalor.market.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.CompoundButton;

final class InfoOption0CheckListener
    implements
        CompoundButton.OnCheckedChangeListener
{
    final Context context;
    final DialogHelper.InfoDialogListener listener;
    final Dialog dialog;

    InfoOption0CheckListener(Context context, DialogHelper.InfoDialogListener listener, Dialog dialog) {
        this.context = context;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            StatsReporter.recordStatsAsync(context, 16235);
            AppPreferences.setDownloadSortType(context, 0);
            listener.onInfoDialogOK(0);
        }
        dialog.dismiss();
    }
}
