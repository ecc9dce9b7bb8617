package com.ixlalor.market.activity;

import android.webkit.WebView;

/**
 * Stand-in for the credits mall web page of the third-party points SDK, which is not in this
 * source tree. Only the listener interface that MarketBeanCreditsListener implements is kept.
 */
public class CreditActivity {

    public interface CreditsListener {
        void onLoginClick(WebView webView, String url);

        void onShareClick(WebView webView, String url, String httpUrl, String title, String desc);

        void onLocalRefresh(WebView holder, String newUrl);

        void onCopyCode(WebView holder, String textContent);
    }
}
