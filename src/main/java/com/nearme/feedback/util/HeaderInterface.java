/*
 * Bridge object for a WebView's JavaScript. It returns the request headers as a query-style
 * string, passes JSON log messages to an upload task, and closes the host activity. Only the
 * methods marked @JavascriptInterface can be called from script.
 */
package com.nearme.feedback.util;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.nearme.feedback.log.FbUploadLogTask;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class HeaderInterface {
    private Activity mActivity;
    
    public HeaderInterface(Activity context) {
        mActivity = context;
    }

    @JavascriptInterface
    public String getHeader() {
        Map<String, String> headers = HeaderUtils.getHeaders(mActivity.getApplicationContext());
        StringBuilder sb = new StringBuilder();
        boolean isFirstitem = true;
        // Entries follow the map's iteration order. For example, {a=1, b=null} yields "a=1&b=",
        // with '&' placed only before entries after the first.
        for (String key : headers.keySet()) {
            String value = headers.get(key);
            try {
                if (isFirstitem) {
                    sb.append(key + "=" + handleHeaderValue(value));
                    isFirstitem = false;
                } else {
                    if (value != null) {
                        sb.append("&" + key + "=" + handleHeaderValue(value));
                    } else {
                        sb.append("&" + key + "=");
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        
        return sb.toString();
    }

    /**
     * Returns the value unchanged; the declared exception is what getHeader's catch is written
     * for.
     */
    private String handleHeaderValue(String value)
            throws UnsupportedEncodingException {
        return value;
    }

    @JavascriptInterface
    public void sendLog(String jsonStr) {
        // Each message gets a new task built on the application context rather than the activity.
        FbUploadLogTask uploadLogTask = new FbUploadLogTask(mActivity.getApplicationContext());
        uploadLogTask.handleJsMessage(jsonStr);
    }

    @JavascriptInterface
    public void finishActivity() {
        if(mActivity != null) {
            mActivity.finish();
        }
    }
}
