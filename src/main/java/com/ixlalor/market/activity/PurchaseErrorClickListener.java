/*
 * Button handler for the purchase error dialog that calls the activity's finishPurchase, whichever
 * button index is passed.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

class PurchaseErrorClickListener implements DialogInterface.OnClickListener {
    final PurchaseActivity activity;

    PurchaseErrorClickListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        activity.finishPurchase();
    }
}
