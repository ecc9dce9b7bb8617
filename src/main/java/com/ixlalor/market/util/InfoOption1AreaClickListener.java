/*
 * Handles a tap on the second row of the download sort dialog. It may switch the stored sort type
 * to 1, record a stats event and tell the InfoDialogListener, and it then dismisses the dialog.
 */
package com.ixlalor.market.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ixlalor.market.util.DialogHelper.InfoDialogListener;

final class InfoOption1AreaClickListener implements View.OnClickListener {

    /**
     * Holds the sort type stored when the dialog opened, not a dialog id.
     */
    final int option;

    final InfoDialogListener listener;

    final Context context;

    final Dialog dialog;

    InfoOption1AreaClickListener(int option, Context context, InfoDialogListener listener,
            Dialog dialog) {
        this.option = option;
        this.context = context;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // sort type 1 is only applied when it is not the current one
        if (option != 1) {
            StatsReporter.recordStatsAsync(context, 16236);
            AppPreferences.setDownloadSortType(context, 1);
            listener.onInfoDialogOK(1);
        }
        // Dismissal happens on every tap, whether the type changed or not.
        dialog.dismiss();
    }
}
