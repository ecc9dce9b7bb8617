/*
 * Cancel handler for the purchase success dialog that finishes the purchase activity whenever that
 * dialog is cancelled.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

class PurchaseSuccessCancelListener implements DialogInterface.OnCancelListener {
    final PurchaseActivity activity;

    PurchaseSuccessCancelListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        activity.finish();
    }
}
