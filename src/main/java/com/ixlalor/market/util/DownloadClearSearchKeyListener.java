/*
 * Swallows the search key by returning true, so dialogs using it ignore that key; every other key
 * gets default handling, back included.
 */
package com.ixlalor.market.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DownloadClearSearchKeyListener implements DialogInterface.OnKeyListener {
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
