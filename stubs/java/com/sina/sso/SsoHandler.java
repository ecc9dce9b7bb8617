/*
 * Stand-in for the Weibo SDK's single-sign-on handler (com.sina.sso), an outside library that the
 * sharing SDK (com.nearme.sns) wraps. Only the members the code calls: the constructor on the
 * authorizing activity and authorizeCallBack, which receives the Weibo app's activity result.
 * No Weibo app is present here, so no authorization ever arrives and the result is dropped.
 */
package com.sina.sso;

import android.app.Activity;
import android.content.Intent;

public class SsoHandler {

    private final Activity activity;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
