package com.ixlalor.market.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixlalor.market.util.ServerUrl;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.view.loadview.PageLoadViewImp;

/**
 * 市场豆积分页。The credits entry on the market server answers the current user with a redirect;
 * the page it points to is shown in the web view here. With no redirect target the bean store
 * opens instead and this screen finishes (MarketBeanRedirectDoneRunnable).
 */
public class MarketBeanCreditActivity extends BaseActivity {

    /**
     * Entry of the credits page on the market server; the user id is appended.
     */
    static final String CREDIT_ENTRY = "MobileAPI/CreditAutoLogin.ashx?uid=";

    String targetUrl;

    WebView webView;

    PageLoadViewImp loadViewHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        loadViewHelper = new PageLoadViewImp(this, webView);
        MarketBeanRetryListener retryListener = new MarketBeanRetryListener(this);
        loadViewHelper.setOnClickRetryListener(retryListener);
        setContentView(loadViewHelper);
        // The first load goes the way of a retry: offline shows the error view at once.
        retryListener.onRetry();
    }

    /**
     * The redirect is read with a blocking request, so it runs on its own thread; the result is
     * posted back to the UI thread.
     */
    void loadCreditPage() {
        String url = ServerUrl.oldHost + CREDIT_ENTRY + UserCenterHelper.fetchUserId(this);
        new Thread(new MarketBeanRedirectRunnable(this, url)).start();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
