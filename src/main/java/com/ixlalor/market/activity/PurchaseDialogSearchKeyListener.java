/*
 * Key listener for a PurchaseActivity dialog that swallows the search key and lets every other key
 * through.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PurchaseDialogSearchKeyListener implements DialogInterface.OnKeyListener {
    final PurchaseActivity activity;

    PurchaseDialogSearchKeyListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            // KEYCODE_SEARCH is consumed
            case 84:
                return true;
            // Returning false hands all other keys, such as Back, to the dialog's default
            // handling.
            default:
                return false;
        }
    }
}
