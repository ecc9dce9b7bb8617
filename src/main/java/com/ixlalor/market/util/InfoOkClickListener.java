package com.ixlalor.market.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.ixlalor.market.util.DialogHelper.InfoDialogListener;

/**
 * OK on the info dialog: removes the managed dialog for Activity contexts, then reports OK with
 * its id.
 */
final class InfoOkClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final InfoDialogListener listener;
    final int dialogId;

    InfoOkClickListener(final Context context, final int dialogId, final InfoDialogListener listener) {
        super();
        this.context = context;
        this.dialogId = dialogId;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.context instanceof Activity) {
            ((Activity)this.context).removeDialog(this.dialogId);
        }
        if (this.listener != null) {
            this.listener.onInfoDialogOK(this.dialogId);
        }
    }
}
