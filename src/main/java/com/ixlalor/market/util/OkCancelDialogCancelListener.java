/*
 * Cancel listener for one managed dialog of an Activity, keyed by the id given at construction.
 */
package com.ixlalor.market.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Reacts to cancel. It only removes the managed dialog.
 */
final class OkCancelDialogCancelListener implements DialogInterface.OnCancelListener {

    final Context context;

    final int dialogId;

    OkCancelDialogCancelListener(final Context context, final int dialogId) {
        super();
        this.context = context;
        this.dialogId = dialogId;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // removeDialog exists only on Activity, so with any other Context a cancel has no effect.
        if (this.context instanceof Activity) {
            ((Activity)this.context).removeDialog(this.dialogId);
        }
    }

}
