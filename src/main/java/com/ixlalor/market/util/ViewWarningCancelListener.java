package com.ixlalor.market.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.ixlalor.market.util.DialogHelper.WarningDialogListener;

/**
 * Back or an outside tap on a two-button warning: the managed dialog is removed for Activity
 * contexts and the listener hears a cancel, as from the cancel button.
 */
final class ViewWarningCancelListener implements DialogInterface.OnCancelListener {
    final Context context;
    final WarningDialogListener listener;
    final int dialogId;

    ViewWarningCancelListener(final Context context, final int dialogId, final WarningDialogListener listener) {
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
            this.listener.onWarningDialogCancel(this.dialogId);
        }
    }
}
