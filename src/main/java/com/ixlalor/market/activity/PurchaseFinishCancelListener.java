/*
 * Finishes PurchaseActivity when its dialog is cancelled, for example by Back, so the purchase
 * screen closes together with that dialog.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

class PurchaseFinishCancelListener implements DialogInterface.OnCancelListener {
    final PurchaseActivity activity;

    PurchaseFinishCancelListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
