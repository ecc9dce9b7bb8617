/*
 * Handles the cancel-side button of a warning dialog: removes the managed dialog with the stored
 * id, then calls onWarningDialogCancel.
 */
package com.ixlalor.market.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.ixlalor.market.util.DialogHelper.WarningDialogListener;

final class WarningCancelButtonListener implements DialogInterface.OnClickListener {

    final Context context;

    final WarningDialogListener listener;

    final int dialogId;

    WarningCancelButtonListener(final Context context, final int dialogId, final WarningDialogListener listener) {
        super();
        this.context = context;
        this.dialogId = dialogId;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.context instanceof Activity) {
            ((Activity)this.context).removeDialog(this.dialogId);
            // Nested inside the Activity check, so with any other context neither the removal nor
            // the callback happens; a null listener skips only the callback.
            if (this.listener != null) {
                this.listener.onWarningDialogCancel(this.dialogId);
            }
        }
    }

}
