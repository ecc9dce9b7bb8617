/*
 * Navigation client for the OAuth web view. It checks every URL against the callback prefix,
 * passes a matching redirect to handleVerifier and closes the dialog. For other pages it drives
 * the loading spinner and the per-page timeout: page start shows the spinner and schedules a
 * TimeoutTask, and page finish hides the spinner, reveals the web view and drops queued timeout
 * messages.
 */
package com.nearme.sns.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nearme.sns.c.Logger;

@SuppressLint("NewApi")
class DialogWebViewClient extends WebViewClient {
    private final WebViewDialog owner;

    DialogWebViewClient(WebViewDialog dialog)
    {
        owner = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        //重定向URL不加载
        if (url.startsWith(owner.callbackUrl)) {
            owner.handleVerifier(url);
            owner.closeDialog();
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger.logInfo(Logger.tag, "into onPageFinished");
        owner.progressDialog.dismiss();
        owner.webView.setVisibility(View.VISIBLE);
        owner.timeoutHandler.removeMessages(0);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.logInfo(Logger.tag, "page_start_url2222=" + url);
        // The same prefix check runs here, so a callback URL that reaches page start is also
        // intercepted rather than loaded.
        if (url.startsWith(owner.callbackUrl)) {
            owner.handleVerifier(url);
            owner.closeDialog();
        } else {
            super.onPageStarted(view, url, favicon);
            owner.progressDialog.show();
            owner.timeoutHandler.removeMessages(0);
            // Each page start gets its own task, which fires after SOCKET_TIMEOUT (20000 ms);
            // TimeoutHandler then fails the flow only if the page has not reached 100 percent
            // progress.
            owner.timer.schedule(owner.new TimeoutTask(), WebViewDialog.SOCKET_TIMEOUT);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description,failingUrl);
        Logger.logInfo(Logger.tag, "error=" + description);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

}
