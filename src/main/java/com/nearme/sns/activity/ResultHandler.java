/*
 * Delivers the access-token outcome that TokenFetcher posts: 1001 becomes onCancel, 1002 becomes
 * onToken or onCancel depending on the stored token, and 1003 passes the exception to notifyError.
 * Each message dismisses the spinner first and closes the dialog afterwards. Unlike the other
 * handlers it does not check finished.
 */
package com.nearme.sns.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {

    private final WebViewDialog owner;

    ResultHandler(WebViewDialog dialog) {
        owner = dialog;
    }

    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        owner.progressDialog.dismiss();
        switch (msg.what) {
            case 1001:
                if (owner.callback != null) {
                    owner.callback.onCancel();
                }
                break;
            case 1002:
                if (owner.callback != null) {
                    // A missing Token object, or one whose token string is null, counts as a
                    // cancel rather than an error.
                    if (owner.token == null || owner.token.getToken() == null)
                        owner.callback.onCancel();
                    else
                        owner.callback.onToken(owner.token);
                }
                break;
            case 1003:
                Exception ex = (Exception) msg.obj;
                owner.notifyError(ex);
                break;
            default:
                break;
        }
        owner.closeDialog();
    }
}
