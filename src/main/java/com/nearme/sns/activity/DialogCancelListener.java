/*
 * Cancel handler for the dialog: when the user cancels, it tells the registered callback, if there
 * is one, and then tears the dialog down through closeDialog.
 */
package com.nearme.sns.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    private final WebViewDialog owner;

    DialogCancelListener(WebViewDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (owner.callback != null)
            owner.callback.onCancel();

        owner.closeDialog();
    }
}
