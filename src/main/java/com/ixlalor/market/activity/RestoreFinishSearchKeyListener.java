/*
 * Key listener for a RestoreActivity dialog that consumes the search key and passes every other
 * key on.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class RestoreFinishSearchKeyListener implements DialogInterface.OnKeyListener {
    final RestoreActivity activity;

    RestoreFinishSearchKeyListener(RestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            // KEYCODE_SEARCH is consumed
            case KeyEvent.KEYCODE_SEARCH:
                return true;
            // Returning false lets the dialog process other keys, such as Back, in its usual way.
            default:
                return false;
        }
    }
}
