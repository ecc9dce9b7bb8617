/*
 * Full-screen translucent dialog that runs an OAuth authorization in a WebView and reports the
 * outcome to an AuthCallback. The constructor reads the provider and callback from static holders
 * and builds the spinner and a hidden web view. onCreate then starts a worker thread that creates
 * the service and the authorization URL and posts the URL to loadHandler. When the web view
 * reaches a URL that starts with callbackUrl, handleVerifier starts a second worker that exchanges
 * the redirect for an access token and posts the outcome to resultHandler. closeDialog sets
 * finished, so LoadHandler and TimeoutHandler ignore any later messages.
 */
package com.nearme.sns.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nearme.sns.a.OAuthException;
import com.nearme.sns.b.OAuthProvider;
import com.nearme.sns.c.AuthCallback;
import com.nearme.sns.c.CallbackRegistry;
import com.nearme.sns.c.OAuthProviderHolder;
import com.nearme.sns.c.ResourceUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.scribe.model.Token;
import org.scribe.oauth.OAuthService;

public class WebViewDialog extends Dialog {

    /**
     * Milliseconds after a page starts loading before it is checked for completion.
     */
    static final int SOCKET_TIMEOUT = 20000;
    WebView webView;
    AuthCallback callback;
    ProgressDialog progressDialog;
    String callbackUrl;
    /**
     * Runs TimeoutTask on a daemon thread. closeDialog cancels it and discards scheduled tasks;
     * after that, further schedule calls throw IllegalStateException.
     */
    Timer timer = new Timer(true);
    /**
     * Handlers built in field initializers bind to the Looper of the thread that constructs the
     * dialog, so worker threads use them to get back onto that thread.
     */
    Handler timeoutHandler = new TimeoutHandler(this);
    private OAuthService oAuthService;
    /**
     * Access token written by TokenFetcher on its worker thread and read by ResultHandler after
     * message 1002.
     */
    Token token;
    /**
     * Set by closeDialog; LoadHandler and TimeoutHandler check it so they skip work on a torn-down
     * dialog.
     */
    boolean finished = false;

    @SuppressWarnings("deprecation")
    private DialogInterface.OnCancelListener cancelListener = new DialogCancelListener(this);

    private Context context;

    private WebViewClient webViewClient = new DialogWebViewClient(this);
    private WebChromeClient chromeClient = new ConsoleChromeClient(this);


    private OAuthProvider oauthProvider;

    public WebViewDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        initProviders();
        showLoadingDialog();
        setupWebView(this.context);
        setOnCancelListener(cancelListener);
    }

    /**
     * 获取不同平台的参数
     */
    private void initProviders() {
        // Reads the static provider; if none has been stored, getProvider returns null and the
        // next line throws.
        oauthProvider = OAuthProviderHolder.getProvider();
        callbackUrl = oauthProvider.getCallbackUrl();
        try {
            // A failure here is only printed. The callback then stays null, and every notification
            // is skipped, because each caller checks for null.
            callback = CallbackRegistry.getCallback();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 初始化webview
     * @param context
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void setupWebView(Context context) {
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSaveFormData(true);
        settings.setLightTouchEnabled(true);
        webView.setFocusableInTouchMode(true);
        webView.setFocusable(true);
        webView.requestFocus();
        webView.setWebViewClient(webViewClient);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Kept invisible until onPageFinished, so the user sees the spinner rather than a blank
        // page.
        webView.setVisibility(View.INVISIBLE);
        setContentView(webView);
    }

    /**
     * 通知错误
     * @param ex 异常
     */
    void notifyError(Exception ex) {
        if (callback != null)
            callback.onError(ex);
    }

    /**
     * Called when a URL matches the callback prefix. It clears queued timeout messages and passes
     * the parsed redirect URI to a TokenFetcher thread, whose result comes back through
     * resultHandler.
     */
    void handleVerifier(String redirectUrl) {
        timeoutHandler.removeMessages(0);
        if (TextUtils.isEmpty(redirectUrl)) {
            notifyError(new Exception("verifier is null"));
            closeDialog();
        } else {
            Uri uri = Uri.parse(redirectUrl);
            new Thread(new TokenFetcher(uri)).start();
        }
    }



    @SuppressLint("NewApi")
    private void showLoadingDialog() {
        progressDialog = new ProgressDialog(context);
        // Not cancelable, so the back key cannot dismiss the spinner by itself while a page loads.
        progressDialog.setCancelable(false);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Read progress dialog text from string resources
        int rstr = ResourceUtil.getStringId(context, "oauth_loading");
        String message = "Loading...";
        // A zero id means the string resource was not found, so the built-in default text is kept.
        if (rstr != 0) {
            message = context.getString(rstr);
        }

        progressDialog.setMessage(message);
    }

    /**
     * 获取request token
     */
    private void fetchRequestToken() {
        //开启新线程来获取request token
        new Thread(new RequestTokenTask()).start();
    }

    /**
     * Teardown reached from the cancel, redirect, error, timeout and result paths. It sets
     * finished first, so handlers with queued messages stop acting, then cancels the timer, stops
     * and destroys the web view, hides the spinner and dismisses the dialog. An exception partway
     * through is printed, and the remaining steps are skipped.
     */
    final void closeDialog() {
        finished = true;
        try {
            if (timer != null)
                timer.cancel();
            if (webView != null) {
                webView.stopLoading();
                webView.destroy();
            }
            if (progressDialog != null)
                progressDialog.dismiss();
            this.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request-token work starts only when the dialog is first shown, not when it is
        // constructed.
        fetchRequestToken();
    }

    /**
     * 获取Access token的runnable
     */
    private class TokenFetcher implements Runnable {
        private Uri uri;

        public TokenFetcher(Uri uri) {
            this.uri = uri;
        }

        /**
         * A returned token, even a null one, posts 1002. An OAuthException posts 1001, so it
         * surfaces as a cancel. Any other exception posts 1003 and carries the exception to
         * onError.
         */
        @Override
        public void run() {
            try {
                token = oauthProvider.getAccessToken(oAuthService, uri);
                resultHandler.sendEmptyMessage(1002);
            } catch (OAuthException oauthEx) {
                oauthEx.printStackTrace();
                resultHandler.sendEmptyMessage(1001);
            } catch (Exception ex) {
                ex.printStackTrace();
                Message msg = new Message();
                msg.obj = ex;
                msg.what = 1003;
                resultHandler.sendMessage(msg);
            }
        }
    }
    /**
     * 处理access token的结果
     */
    private Handler resultHandler = new ResultHandler(this);

    /**
     * 加载webview页面
     */
    private Handler loadHandler = new LoadHandler(this);

    /**
     * 获取request token的runnable
     */
    private class RequestTokenTask implements Runnable {
        @Override
        public void run() {
            try {
                // Runs on a worker thread. The service is kept in the oAuthService field so
                // TokenFetcher reuses the same instance for the access-token exchange.
                oAuthService = oauthProvider.createService();
                String authorizationUrl = oauthProvider.getAuthorizationUrl(oAuthService);
                Message msg = new Message();
                msg.obj = authorizationUrl;
                // Here 1003 means load this URL, while resultHandler uses 1003 for errors, so each
                // code has meaning only within its own handler.
                msg.what = 1003;
                loadHandler.sendMessage(msg);
            } catch (Exception ex) {
                ex.printStackTrace();
                Message msg = new Message();
                msg.obj = ex;
                msg.what = 1004;
                loadHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 请求超时的runnable
     */
    class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            // Timer threads must not touch views, so the task only posts message 0 to
            // timeoutHandler, which runs the progress check on the dialog's thread.
            timeoutHandler.sendEmptyMessage(0);
        }
    }

}
