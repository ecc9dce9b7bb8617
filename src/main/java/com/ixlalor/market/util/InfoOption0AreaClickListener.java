/*
 * View click listener for sort choice 0. When option is nonzero, it records stats event 16235,
 * saves download sort type 0 and reports 0 to the InfoDialogListener. It dismisses the dialog in
 * every case.
 */
package com.ixlalor.market.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class InfoOption0AreaClickListener
    implements
        View.OnClickListener
{
    final int option;
    final Context context;
    final DialogHelper.InfoDialogListener listener;
    final Dialog dialog;

    InfoOption0AreaClickListener(int option, Context context, DialogHelper.InfoDialogListener listener, Dialog dialog) {
        this.option = option;
        this.context = context;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (option != 0) {
            StatsReporter.recordStatsAsync(context, 16235);
            AppPreferences.setDownloadSortType(context, 0);
            listener.onInfoDialogOK(0);
        }
        dialog.dismiss();
    }
}
