/*
 * Handles a warning dialog button click: first removes the managed dialog with the stored id from
 * the Activity, then calls onWarningDialogOK.
 */
package com.ixlalor.market.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.ixlalor.market.util.DialogHelper.WarningDialogListener;

final class WarningConfirmListener implements DialogInterface.OnClickListener {

    final Context context;

    final WarningDialogListener listener;

    final int dialogId;

    WarningConfirmListener(final Context context, final int dialogId, final WarningDialogListener listener) {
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
        // Sits outside the Activity check, so the listener hears the click for any context; a null
        // listener skips it.
        if (this.listener != null) {
            this.listener.onWarningDialogOK(this.dialogId);
        }
    }

}
