/*
 * Screen that requests a page URL for the logged-in user through requestLottery and shows it in a
 * WebView, with a LoadingView in front for progress and errors. initView inflates the layout and
 * sends message 0 to uiHandler, which binds the views and configures the WebView. Each onResume
 * sends message 1, which checks the login and requests the page when the user id has changed or on
 * the first load. The result's URL gets user parameters appended and is posted to the WebView to
 * load, and the page is revealed once load progress reaches 100. Links to the page's own host stay
 * in the WebView, while all others are sent to an external activity.
 */
package com.ixlalor.market.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ViewAnimator;

import com.ixlalor.market.R;
import com.ixlalor.market.activity.NBeanDetailActivity;
import com.ixlalor.market.model.ActivityItemInfo;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.widget.LoadingView;

public class NBeanLotteryView extends BaseView implements View.OnClickListener {
    protected LoadingView loadingView;
    protected ViewAnimator contentAnimator;
    WebView webView;
    String token;
    String url;
    /**
     * True until the first message 1 is handled. It decides between opening the login screen and
     * showing the need-login error.
     */
    boolean firstLoad = true;

    public NBeanLotteryView(Activity context, Intent intent) {
        super(context, intent);
        // Only a starting value; message 1 replaces it with the current user id.
        token = this.intent.getStringExtra("extra.key.token");
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        rootView = LayoutInflater.from(activity).inflate(R.layout.nbean_lottery_html_viewer, null, false);
        // loadingView, contentAnimator and webView stay null until message 0 is handled. Because
        // the handler processes messages in order, this message runs before the message 1 that a
        // later onResume sends.
        uiHandler.sendEmptyMessage(0);
    }

    @Override
    public void clientDidFailWithError(int requestID, int statusCode, String message, GenericRecord errorObject) {
        super.clientDidFailWithError(requestID, statusCode, message, errorObject);
        // A status of Integer.MAX_VALUE shows the message passed in, while any other status shows
        // the generic product error string.
        if (statusCode == Integer.MAX_VALUE) {
            showError(message);
        } else {
            showError(activity.getString(R.string.warning_get_product_error_1));
        }
    }

    @Override
    public void clientDidGetResultObject(Object result, int requestID) {
        // The result is cast to ActivityItemInfo. TextUtils.isEmpty treats a null url as empty, so
        // a missing url shows the generic error instead of loading.
        ActivityItemInfo activityItemInfo = (ActivityItemInfo) result;
        if (!TextUtils.isEmpty(activityItemInfo.url)) {
            // The stored url is also the reference host that isPageHost compares links against.
            url = MarketUtils.appendUserParams(activity, activityItemInfo.url);
            loadUrlPage();
        } else {
            showError(activity.getString(R.string.warning_get_product_error_1));
        }
        super.clientDidGetResultObject(result, requestID);
    }

    public void showLoading() {
        loadingView.initLoadingView();
        // Child 0 of contentAnimator is the loading view and child 1 is the web content.
        contentAnimator.setDisplayedChild(0);
    }

    public void showError(String hint) {
        loadingView.setErrorView(hint);
        contentAnimator.setDisplayedChild(0);
    }

    public void showErrorWithImage(String hint, int imgResId) {
        loadingView.setErrorView(hint, imgResId);
        contentAnimator.setDisplayedChild(0);
    }

    public void showWebContent() {
        contentAnimator.setDisplayedChild(1);
    }

    // 0: bind the inflated views, 1: check the login state and load
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    webView = (WebView) rootView.findViewById(R.id.wv_web);
                    loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
                    loadingView.setOnClickListener(NBeanLotteryView.this);
                    contentAnimator = (ViewAnimator) rootView.findViewById(R.id.va_center_area);
                    initWebView();
                    break;

                case 1:
                    if (UserCenterHelper.isLoggedIn(activity)) {
                        String tmp = UserCenterHelper.fetchUserId(activity);
                        if (!TextUtils.isEmpty(tmp)) {
                            // A request is sent when there is no token yet, when the user id
                            // differs from the token (for example after switching accounts), or on
                            // the first load even if the id is unchanged. A later resume with the
                            // same user sends nothing.
                            if (token == null || !token.equals(tmp) || firstLoad) {
                                token = tmp;
                                requestLottery();
                            }
                            firstLoad = false;
                            // Breaking here skips the not-logged-in branch below.
                            break;
                        }
                    }
                    // Reached when the user is not logged in or has an empty user id. The first
                    // time it opens the login screen, and later resumes show the need-login error
                    // with an image.
                    if (firstLoad)
                        UserCenterHelper.login(activity);
                    else
                        showErrorWithImage(activity.getString(R.string.warning_need_login), R.drawable.color_empty_page);
                    firstLoad = false;
                    break;
            }
        }
    };

    /**
     * Its methods are callable from page JavaScript once initWebView registers it under two names.
     * startNBeanDetail opens NBeanDetailActivity.
     */
    public class NMActionHandler {

        @JavascriptInterface
        public void startNBeanDetail() {
            Intent i = new Intent(activity, NBeanDetailActivity.class);
            activity.startActivity(i);
        }
    }

    public class NMWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView _view, String url) {
            // Same-host links load in this WebView and other links go to an ACTION_VIEW intent.
            // Returning true always cancels the WebView's own handling, so a null URL is simply
            // ignored.
            if (url != null) {
                if (isPageHost(url)) {
                    _view.loadUrl(url);
                } else {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // no application can open this link
                    }
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView _view, String url, Bitmap aIcon) {
        }

    }

    public class NMChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Content is revealed only at full progress, so the loading view stays in front during
            // partial loads.
            if (newProgress >= 100) {
                showWebContent();
            }
            super.onProgressChanged(view, newProgress);
        }

    }


    final void initWebView() {
        webView.setWebViewClient(new NMWebViewClient());
        webView.setWebChromeClient(new NMChromeClient());
        WebSettings _settings = webView.getSettings();
        _settings.setJavaScriptEnabled(true);
        _settings.setDomStorageEnabled(true);
        _settings.setLightTouchEnabled(true);
        _settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        _settings.setDefaultTextEncodingName("utf-8");
        // LOAD_NO_CACHE makes every load fetch from the network instead of the WebView cache.
        _settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        _settings.setNeedInitialFocus(true);
        _settings.setSavePassword(false);
        // The same handler class is exposed under two JavaScript names, so pages using either name
        // can call it.
        webView.addJavascriptInterface(new NMActionHandler(), "android");
        webView.addJavascriptInterface(new NMActionHandler(), "oppo");
        webView.getSettings().setSupportZoom(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setScrollContainer(false);
        webView.setFocusableInTouchMode(true);
        webView.setFocusable(true);
        webView.requestFocus();
        // Logs the current url, which is set only when a page result arrives.
        AppLog.logTimestamped("market", url);
    }

    private boolean isPageHost(String target) {
        // Without a page URL there is no host to compare, so every link is treated as external.
        String pageHost = url == null ? null : Uri.parse(url).getHost();
        String targetHost = Uri.parse(target).getHost();
        // A target with no host never matches, because equalsIgnoreCase returns false for null.
        // Hosts otherwise compare without regard to case.
        return pageHost != null && pageHost.equalsIgnoreCase(targetHost);
    }

    private void loadUrlPage() {
        if (url == null) {
            showError(activity.getString(R.string.warning_get_product_error_1));
        } else {
            // The load is posted to run on the WebView's thread and reads url when it runs, not
            // when it is posted.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (url != null) {
                        webView.loadUrl(url);
                    }
                }
            });
        }

    }

    public void requestLottery() {
        // Shows the loading state before sending. sendPrizeUrl receives this view as its callback
        // target, along with the current token and app channel.
        showLoading();
        RequestSender.sendPrizeUrl(this, token, NetworkUtils.getAppChannel(activity));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume rechecks the login through message 1, so returning from the login screen
        // with a new user id triggers the request.
        uiHandler.sendEmptyMessage(1);
    }


    @Override
    public void release() {
        super.release();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hint:
                if (loadingView.isNeedRetry()) {
                    // Retry needs a logged-in user with a non-empty id, and otherwise the tap
                    // opens the login screen. requestLottery sends the stored token, which message
                    // 1 last set.
                    if (UserCenterHelper.isLoggedIn(activity) &&
                            !TextUtils.isEmpty(UserCenterHelper.fetchUserId(activity))) {
                        showLoading();
                        requestLottery();
                    } else {
                        UserCenterHelper.login(activity);
                    }
                }
                break;
        }
    }


}
