/*
 * Starts a web-based SNS login. It turns Logger output on only for debuggable builds, and with no
 * network it reports an error to the callback if one is given. Otherwise it clears cookies,
 * registers the callback in CallbackRegistry and shows a WebViewDialog.
 */
package com.nearme.sns;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.nearme.sns.activity.WebViewDialog;
import com.nearme.sns.c.AuthCallback;
import com.nearme.sns.c.CallbackRegistry;
import com.nearme.sns.c.CookieUtil;
import com.nearme.sns.c.Logger;
import com.nearme.sns.c.NetworkUtils;

public class SnsLoginHelper {
    private static void initDebugFlag(Context context) {
        Logger.enabled = isDebuggable(context);
    }

    public static void login(Context context, AuthCallback authCallback) {
        initDebugFlag(context);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (authCallback != null) {
                authCallback.onError(new Exception("Problems while creating connection."));
            }
        } else {
            CookieUtil.clearCookies(context);
            // The callback, which may be null, is stored before the dialog is shown.
            CallbackRegistry.setCallback(authCallback);
            new WebViewDialog(context).show();
        }
    }

    private static boolean isDebuggable(Context context) {
        try {
            // The FLAG_DEBUGGABLE bit is read from this app's own package info; if the package
            // lookup fails, logging stays off.
            return 0 != (context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
