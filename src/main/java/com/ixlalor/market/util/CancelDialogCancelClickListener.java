package com.ixlalor.market.util;

import android.content.DialogInterface;

import com.ixlalor.market.util.DialogHelper.WarningDialogListener;

/**
 * A button of an unmanaged warning (no dialog id, so 0 is reported) that reports a cancel. It
 * also serves as the dialog's cancel listener, so back reports the same.
 */
final class CancelDialogCancelClickListener implements DialogInterface.OnClickListener,
        DialogInterface.OnCancelListener {
    final WarningDialogListener listener;

    CancelDialogCancelClickListener(WarningDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onWarningDialogCancel(0);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null) {
            listener.onWarningDialogCancel(0);
        }
    }
}
