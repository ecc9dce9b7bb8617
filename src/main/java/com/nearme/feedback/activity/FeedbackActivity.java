package com.nearme.feedback.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nearme.feedback.config.FeedbackUrls;
import com.nearme.feedback.util.HeaderInterface;
import com.nearme.feedback.util.HeaderUtils;

import java.util.Map;

/**
 * 用户反馈页面：在WebView中打开反馈网站，请求带上应用和设备的头信息。
 * 附加参数"bright"为页面亮度（0-255，小于0时不改），"isOpen"为true时直接进入提交反馈页。
 */
public class FeedbackActivity extends Activity {

    private static final String TAG = "feedback";

    Context context;
    WebView webView;
    ProgressBar progressBar;
    ValueCallback<Uri> filePathCallback;
    Map<String, String> extraHeaders;
    String errorUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Intent intent = getIntent();
        int bright = intent.getIntExtra("bright", -1);
        boolean isOpen = intent.getBooleanExtra("isOpen", false);
        if (bright >= 0) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = Math.min(bright, 255) / 255f;
            getWindow().setAttributes(lp);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new WebView(this);
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new FeedbackChromeClient(this));
        webView.setWebViewClient(new FeedbackWebViewClient(this));
        webView.addJavascriptInterface(new HeaderInterface(this), "HeaderInterface");

        extraHeaders = HeaderUtils.getHeaders(getApplicationContext());
        errorUrl = isOpen ? FeedbackUrls.getFeedbackUrl() : FeedbackUrls.getIndexUrl();
        webView.loadUrl(errorUrl, extraHeaders);
    }

    final void logMessage(String message) {
        Log.i(TAG, message);
    }

    /**
     * 请求码1：页面选择图片的结果交回页面，取消时交回null
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && filePathCallback != null) {
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
