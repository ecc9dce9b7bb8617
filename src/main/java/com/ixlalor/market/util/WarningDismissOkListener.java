/*
 * Handles a warning dialog being cancelled: removes the managed dialog from its Activity, then
 * reports onWarningDialogOK with the stored id, so a cancel reaches the listener as an OK.
 */
package com.ixlalor.market.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.ixlalor.market.util.DialogHelper.WarningDialogListener;

final class WarningDismissOkListener implements DialogInterface.OnCancelListener {

    final Context context;

    final WarningDialogListener listener;

    final int dialogId;

    WarningDismissOkListener(final Context context, final int dialogId, final WarningDialogListener listener) {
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
        // Runs for any context, even when nothing was removed; a null listener skips it.
        if (this.listener != null) {
            this.listener.onWarningDialogOK(this.dialogId);
        }
    }

}
