/*
 * Cancel handler for the purchase error dialog that finishes the purchase activity whenever that
 * dialog is cancelled.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

class PurchaseErrorCancelListener implements DialogInterface.OnCancelListener {
    final PurchaseActivity activity;

    PurchaseErrorCancelListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        activity.finish();
    }
}
