package com.ixlalor.market.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixlalor.market.util.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens a link from an ad, a push or a web page directly when it is not a web page but a link
 * some activity on the device answers (the market's own deep links included). Web links and
 * links nothing answers are left to the caller, which then shows them its own way.
 */
public class ContentChecker {

    private static final String TAG = "ContentChecker";

    /**
     * Returns true when the link was opened here.
     */
    public static boolean handleUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme) || "http".equalsIgnoreCase(scheme)
                || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            AppLog.logTimestamped(TAG, "no activity for " + url);
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            AppLog.logTimestamped(TAG, "cannot open " + url + ": " + e);
            return false;
        }
    }

    public static boolean isAllowed(Context context, String target) {
        return handleUrl(context, target);
    }

    public static boolean isBlocked(Context context, String url) {
        return handleUrl(context, url);
    }

    /**
     * The page passes a JSON object whose "url" names the link to open.
     */
    public static boolean jumpTo(Context context, String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            return handleUrl(context, new JSONObject(json).optString("url"));
        } catch (JSONException e) {
            AppLog.logTimestamped(TAG, "bad jump: " + json);
            return false;
        }
    }

}
