/*
 * Creates one SsoHandler and hands it out; the context must be an Activity, or the constructor's
 * cast throws ClassCastException.
 */
package com.nearme.sns;

import android.app.Activity;
import android.content.Context;

public class SsoHelper {
    private com.sina.sso.SsoHandler ssoAuth;

    public SsoHelper(Context context) {
        this.ssoAuth = new com.sina.sso.SsoHandler((Activity) context);
    }

    public com.sina.sso.SsoHandler getSsoAuth() {
        return this.ssoAuth;
    }
}
