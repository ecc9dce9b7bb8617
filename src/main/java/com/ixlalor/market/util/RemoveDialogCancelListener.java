/*
 * On cancel, asks the hosting Activity to forget the managed dialog with the stored id, so the
 * next showDialog builds it again through onCreateDialog.
 */
package com.ixlalor.market.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class RemoveDialogCancelListener implements DialogInterface.OnCancelListener {

    final Context context;

    final int dialogId;

    RemoveDialogCancelListener(final Context context, final int dialogId) {
        super();
        this.context = context;
        this.dialogId = dialogId;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Contexts that are not an Activity are ignored.
        if (this.context instanceof Activity) {
            ((Activity)this.context).removeDialog(this.dialogId);
        }
    }

}
