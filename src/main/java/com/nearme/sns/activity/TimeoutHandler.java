/*
 * Runs when TimeoutTask fires. Unless the dialog has already finished, a page whose progress is
 * below 100 is reported as a SocketTimeoutException and the dialog closes.
 */
package com.nearme.sns.activity;

import android.os.Handler;
import android.os.Message;

import java.net.SocketTimeoutException;

class TimeoutHandler extends Handler {
    private final WebViewDialog owner;

    TimeoutHandler(WebViewDialog dialog) {
        owner = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (owner.finished)
            return;
        if (owner.webView.getProgress() != 100) {
            owner.notifyError(new SocketTimeoutException(
                    "Problems while creating connection."));
            owner.closeDialog();
        }
    }
}
