/*
 * Handles a tap on the third row of the download sort dialog. It may switch the stored sort type
 * to 2, record a stats event and tell the InfoDialogListener, and it then dismisses the dialog.
 */
package com.ixlalor.market.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ixlalor.market.util.DialogHelper.InfoDialogListener;

final class InfoOption2AreaClickListener implements View.OnClickListener {


    /**
     * Holds the sort type stored when the dialog opened, not a dialog id.
     */
    final int option;

    final InfoDialogListener listener;

    final Context context;

    final Dialog dialog;

    InfoOption2AreaClickListener(int option, Context context, InfoDialogListener listener,
            Dialog dialog) {
        this.option = option;
        this.context = context;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // sort type 2 is only applied when it is not the current one
        if (option != 2) {
            StatsReporter.recordStatsAsync(context, 16237);
            AppPreferences.setDownloadSortType(context,
                    2);
            listener.onInfoDialogOK(2);
        }
        // Runs on every tap, whether the type changed or not.
        dialog.dismiss();
    }
}
