/*
 * Button handler for the purchase success dialog that calls the activity's finishPurchase,
 * whichever button index is passed.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

class PurchaseSuccessClickListener implements DialogInterface.OnClickListener {
    final PurchaseActivity activity;

    PurchaseSuccessClickListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        activity.finishPurchase();
    }
}
