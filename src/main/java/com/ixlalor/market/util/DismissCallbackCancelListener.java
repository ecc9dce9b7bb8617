/*
 * Forwards a dialog's cancel to a ProgressCancelListener with the dialog id given at construction,
 * so the receiver can tell which dialog was cancelled.
 */
package com.ixlalor.market.util;

import android.content.DialogInterface;

import com.ixlalor.market.util.DialogHelper.ProgressCancelListener;

final class DismissCallbackCancelListener implements DialogInterface.OnCancelListener {

    final ProgressCancelListener listener;

    final int dialogId;

    DismissCallbackCancelListener(final ProgressCancelListener listener, final int dialogId) {
        super();
        this.listener = listener;
        this.dialogId = dialogId;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // With a null listener, cancelling does nothing.
        if (this.listener != null) {
            this.listener.onProgressCancel(this.dialogId);
        }
    }

}
