package com.ixlalor.market.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.ixlalor.market.util.DialogHelper.InfoDialogListener;

/**
 * The info dialog has only OK, so a cancel is reported the same way: the managed dialog is
 * removed for Activity contexts and the listener hears OK.
 */
final class InfoCancelListener implements DialogInterface.OnCancelListener {
    final Context context;
    final InfoDialogListener listener;
    final int dialogId;

    InfoCancelListener(final Context context, final int dialogId, final InfoDialogListener listener) {
        super();
        this.context = context;
        this.dialogId = dialogId;
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.context instanceof Activity) {
            ((Activity)this.context).removeDialog(this.dialogId);
        }
        if (this.listener != null) {
            this.listener.onInfoDialogOK(this.dialogId);
        }
    }
}
