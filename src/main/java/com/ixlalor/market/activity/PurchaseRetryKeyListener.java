/*
 * Key handler for the purchase retry dialog that consumes the search key by returning true, so it
 * gets no default handling; every other key returns false and is handled normally.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PurchaseRetryKeyListener implements DialogInterface.OnKeyListener {
    final PurchaseActivity activity;

    PurchaseRetryKeyListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
                return true;
            default:
                return false;
        }
    }
}
