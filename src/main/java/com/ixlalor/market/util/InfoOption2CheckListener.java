/*
 * Checked-change listener for sort choice 2. On becoming checked, it records stats event 16237,
 * saves download sort type 2 and reports 2 to the InfoDialogListener. Unchecking also reaches the
 * final step, which dismisses the dialog.
 */
package com.ixlalor.market.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.CompoundButton;

final class InfoOption2CheckListener
    implements
        CompoundButton.OnCheckedChangeListener
{
    final Context context;
    final DialogHelper.InfoDialogListener listener;
    final Dialog dialog;

    InfoOption2CheckListener(Context context, DialogHelper.InfoDialogListener listener, Dialog dialog) {
        this.context = context;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            StatsReporter.recordStatsAsync(context, 16237);
            AppPreferences.setDownloadSortType(context, 2);
            listener.onInfoDialogOK(2);
        }
        dialog.dismiss();
    }
}
