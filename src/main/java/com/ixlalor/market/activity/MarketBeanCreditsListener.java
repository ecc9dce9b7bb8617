/*
 * Handles callbacks from the credits web page. A login click from a signed-out user saves the
 * clicked URL as the target and starts login with the supplied callback; the share, local-refresh
 * and copy-code callbacks do nothing.
 */
package com.ixlalor.market.activity;

import android.webkit.WebView;

import com.ixlalor.market.util.UserCenterHelper;

class MarketBeanCreditsListener implements CreditActivity.CreditsListener {

    final MarketBeanCreditActivity activity;
    final UserCenterHelper.LoginCallback listener;

    MarketBeanCreditsListener(MarketBeanCreditActivity activity, UserCenterHelper.LoginCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onLoginClick(WebView webView, String url) {
        // A login click from a user who is already signed in is ignored, and targetUrl keeps its
        // earlier value.
        if (!UserCenterHelper.isLoggedIn(activity)) {
            activity.targetUrl = url;
            UserCenterHelper.loginWithCallback(activity, listener);
        }
    }

    @Override
    public void onShareClick(WebView webView, String url, String httpUrl, String title, String desc) {
        // doing nothing
    }

    @Override
    public void onLocalRefresh(WebView holder, String newUrl) {
        // doing nothing
    }

    @Override
    public void onCopyCode(WebView holder, String textContent) {
        // doing nothing
    }

}
