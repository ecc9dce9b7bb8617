/*
 * Handles the request-token step on the dialog's thread. RequestTokenTask posts either the
 * authorization URL (what 1003), which is loaded into the web view, or the exception it hit (what
 * 1004), which goes to the callback before the dialog closes.
 */
package com.nearme.sns.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class LoadHandler extends Handler {
    private final WebViewDialog owner;

    LoadHandler(WebViewDialog dialog) {
        owner = dialog;
    }

    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages that arrive after closeDialog has set finished are dropped, because the web
        // view may already be destroyed.
        if (!owner.finished) {
            switch (msg.what) {
                case 1003:
                    String url = (String) msg.obj;
                    owner.webView.loadUrl(url);
                    break;
                case 1004:
                    Exception ex = (Exception) msg.obj;
                    owner.notifyError(ex);
                    owner.closeDialog();
                    break;
                default:
                    break;
            }
        }
    }
}
