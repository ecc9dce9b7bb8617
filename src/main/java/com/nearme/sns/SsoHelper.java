package com.nearme.sns;

import android.app.Activity;
import android.content.Context;

public class SsoHelper {
    private com.sina.sso.a_2 ssoAuth;

    public SsoHelper(Context context) {
        // The context must be an Activity, or the cast throws ClassCastException.
        this.ssoAuth = new com.sina.sso.a_2((Activity) context);
    }

    public com.sina.sso.a_2 getSsoAuth() {
        return this.ssoAuth;
    }
}
