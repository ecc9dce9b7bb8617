/*
 * Finishes PurchaseActivity when the dialog it is attached to is cancelled, for example by Back,
 * so the purchase screen closes along with the dialog.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

class PurchaseCancelListener implements DialogInterface.OnCancelListener {
    final PurchaseActivity activity;

    PurchaseCancelListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
