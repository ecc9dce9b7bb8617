/*
 * Removes all WebView cookies, after creating the CookieSyncManager instance that older Android
 * versions need before CookieManager is used.
 */
package com.nearme.sns.c;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/**
 * 清除cookie
 */
public class CookieUtil {

    @SuppressWarnings("deprecation")
    public static void clearCookies(Context mContext) {
        CookieSyncManager.createInstance(mContext);
        CookieManager.getInstance().removeAllCookie();
    }
}
