/*
 * Makes the Back key on a dialog close the app: it dismisses the dialog, finishes MainActivity and
 * kills the current process.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;
import android.os.Process;
import android.view.KeyEvent;

class ExitKeyListener implements DialogInterface.OnKeyListener {
    final MainActivity activity;

    ExitKeyListener(MainActivity activityRef) {
        this.activity = activityRef;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN acts, so the matching key-up does not repeat the exit; returning false
        // leaves every key unconsumed by this listener.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))  {
            dialog.dismiss();
            activity.finish();
            Process.killProcess(Process.myPid());
        }
        return false;
    }
}
