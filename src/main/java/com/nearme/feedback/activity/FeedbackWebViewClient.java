/*
 * Keeps all navigation inside the feedback WebView and adds the activity's extraHeaders to every
 * load it starts. It shows the progress bar when a page starts. On a load error it records the
 * failing URL in the activity and shows the bundled error page. A link ending in "/refresh"
 * retries that recorded URL when the network is available, and otherwise shows the error page
 * again.
 */
package com.nearme.feedback.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nearme.feedback.util.NetworkUtil;

class FeedbackWebViewClient extends WebViewClient {

    final FeedbackActivity activity;

    FeedbackWebViewClient(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("NewApi")
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.logMessage("onPageStarted url=" + url);
        // resumeTimers applies to every WebView in the process, so any paused JavaScript timers
        // restart each time a page begins loading.
        view.resumeTimers();
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        activity.logMessage("errcode=" + errorCode
                + " description=" + description);
        // Recorded so the error page's refresh link can reload the page that failed.
        activity.errorUrl = failingUrl;
        try {
            // Any exception while loading the error page is only printed.
            view.loadUrl("file:///android_asset/feedback_html/err.html", activity.extraHeaders);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // 默认处理：取消加载
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.logMessage("shouldOverrideUrlLoading url=" + url);
        // For a URL ending in "/refresh", errorUrl is reloaded when NetworkUtil reports a network;
        // otherwise the error page is shown again.
        if (url.endsWith("/refresh")) {
            if (NetworkUtil.isNetworkAvailable(activity.context)) {
                activity.webView.loadUrl(activity.errorUrl, activity.extraHeaders);
            } else {
                view.loadUrl("file:///android_asset/feedback_html/err.html", activity.extraHeaders);
            }
        } else {
            // Every other URL is loaded in this WebView with the extra headers; returning true
            // stops the default handling.
            activity.webView.loadUrl(url, activity.extraHeaders);
        }
        return true;
    }
}
