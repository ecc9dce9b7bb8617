/*
 * Swallows the search key for a PurchaseActivity dialog and leaves every other key to the dialog.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PurchaseSearchKeyListener implements DialogInterface.OnKeyListener {
    final PurchaseActivity activity;

    PurchaseSearchKeyListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            // KEYCODE_SEARCH is consumed
            case 84:
                return true;
            // Returning false passes other keys, Back included, on to the dialog's default
            // handling.
            default:
                return false;
        }
    }
}
