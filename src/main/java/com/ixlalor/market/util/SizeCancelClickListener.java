package com.ixlalor.market.util;

import android.content.DialogInterface;

import com.ixlalor.market.util.DialogHelper.SizeDialogListener;

/**
 * Cancel on a download size warning. The size dialogs are not managed, so 0 is reported.
 */
final class SizeCancelClickListener implements DialogInterface.OnClickListener {
    final SizeDialogListener listener;

    SizeCancelClickListener(SizeDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onSizeCancel(0);
        }
    }
}
