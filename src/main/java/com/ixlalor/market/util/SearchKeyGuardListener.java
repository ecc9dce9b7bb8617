/*
 * Dialog key listener that consumes the search key and lets every other key through.
 */
package com.ixlalor.market.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyGuardListener implements DialogInterface.OnKeyListener {

    SearchKeyGuardListener() {
        super();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Matched on keyCode only, so both the down and the up event are consumed.
            case KeyEvent.KEYCODE_SEARCH: {
                return true;
            }
        }
        return false;
    }

}
