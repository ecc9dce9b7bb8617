package com.ixlalor.market.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Despite the name, this reacts to cancel and not dismiss. It only removes the managed dialog.
 */
final class RemoveDialogDismissListener implements DialogInterface.OnCancelListener {

    final Context context;

    final int dialogId;

    RemoveDialogDismissListener(final Context context, final int dialogId) {
        super();
        this.context = context;
        this.dialogId = dialogId;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Has no effect unless the context is an Activity. No callback is made.
        if (this.context instanceof Activity) {
            ((Activity)this.context).removeDialog(this.dialogId);
        }
    }

}
