package com.ixlalor.market.util;

import android.content.DialogInterface;

import com.ixlalor.market.util.DialogHelper.SizeDialogListener;

/**
 * Continue on a download size warning. The size dialogs are not managed, so 0 is reported.
 */
final class SizeContinueClickListener implements DialogInterface.OnClickListener {
    final SizeDialogListener listener;

    SizeContinueClickListener(SizeDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onSizeContinue(0);
        }
    }
}
