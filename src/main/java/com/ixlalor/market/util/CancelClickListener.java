/*
 * Dialog button handler that always dismisses the dialog, then, if a listener was given, reports a
 * cancel carrying the request code stored at construction.
 */
package com.ixlalor.market.util;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final int requestCode;
    final DialogHelper.UserDialogListener listener;

    CancelClickListener(DialogHelper.UserDialogListener _listener, int _requestCode) {
        listener = _listener;
        requestCode = _requestCode;
    }

    @Override
    public void onClick(DialogInterface aDialog, int which) {
        aDialog.dismiss();
        if (listener != null) {
            listener.onUserDialogCancel(requestCode);
        }
    }
}
