/*
 * Cancels the move when the back key goes down in the dialog, and logs the press.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

class MoveApplicationsKeyListener implements DialogInterface.OnKeyListener {

    final MoveApplicationsActivity activity;

    MoveApplicationsKeyListener(MoveApplicationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Requiring ACTION_DOWN with a repeat count of 0 makes one press cancel once, not again on
        // key up or on auto-repeat.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            activity.cancelMove();
            Log.i("MoveApplicationsActivity", "你按下了返回键");
        }
        // Returning false leaves the key unconsumed, so the dialog still applies its normal back
        // handling.
        return false;
    }

}
