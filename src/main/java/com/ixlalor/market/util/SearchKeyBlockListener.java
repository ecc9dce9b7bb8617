/*
 * Dialog key listener that consumes the search key by returning true. It returns false for every
 * other key, so those keys reach the dialog's normal handling.
 */
package com.ixlalor.market.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class SearchKeyBlockListener implements DialogInterface.OnKeyListener {

    public SearchKeyBlockListener() {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH: {
                result = true;
                break;
            }
            default: {
                result = false;
                break;
            }
        }

        return result;
    }
}
