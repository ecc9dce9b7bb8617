package com.ixlalor.market.util;

import android.content.DialogInterface;

import com.ixlalor.market.util.DialogHelper.WarningDialogListener;

/**
 * The button of an unmanaged warning (no dialog id, so 0 is reported) that goes on with the
 * action: the listener hears OK.
 */
final class CancelDialogContinueClickListener implements DialogInterface.OnClickListener {
    final WarningDialogListener listener;

    CancelDialogContinueClickListener(WarningDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onWarningDialogOK(0);
        }
    }
}
