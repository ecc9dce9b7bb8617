/*
 * Shows the registration terms page in a WebView. onCreate only sets the layout; the view lookup
 * and page load run in onResume, so the page reloads each time the activity resumes. The URL joins
 * a root chosen by SwitchConfig.mode, a document path and a file picked from the default locale's
 * country.
 */
package com.nearme.ucplugin.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.nearme.ucplugin.util.AppConfig;
import com.nearme.ucplugin.util.ResourceIds;
import com.oppo.config.SwitchConfig;

import java.util.Locale;

public class RegPrivacyActivity extends Activity {

	Context context;
	private WebView webView;
	private String registerUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;

		setContentView(ResourceIds.getLayoutId(this.context,
				"uc_act_reg_privacy"));
	}
	
	/**
	 * 获取根域名
	 */
	public static String getBaseUrl() {
		// Mode 0 uses AppConfig.BASE_URL and modes 1 to 3 use fixed roots; any other value falls
		// back to the default root.
		String BASE_URL;
		switch (SwitchConfig.mode) {
		case 0:
			BASE_URL = AppConfig.BASE_URL;
			break;
		case 1:
			BASE_URL = "http://uc1.vendor-dev.example:8087/newuser/";
			break;
		case 2:
			BASE_URL = "http://ucenterdev1.vendor-dev.example:8087/usercenter/";
			break;
		case 3:
			BASE_URL = "http://uc2.vendor-dev.example/usercenter/";
			break;
		default:
			BASE_URL = "http://uc.vendor.example/usercenter/";
			break;
		}
		return BASE_URL;
	}

	/**
	 * Example: with mode 0 and country "TW", the URL is AppConfig.BASE_URL +
	 * "document/130/register_traditional.html". Any country other than CN, TW, US or TH gets the
	 * same simplified page as CN.
	 */
	private void loadRegisterPage() {
		registerUrl = getBaseUrl();
		String url_dir = "document/";
		registerUrl = registerUrl + url_dir + "130";
		if (Locale.getDefault().getCountry().equals("CN")) {
			registerUrl = registerUrl + "/register_simple.html";
		} else if (Locale.getDefault().getCountry().equals("TW")) {
			registerUrl = registerUrl + "/register_traditional.html";
		} else if (Locale.getDefault().getCountry().equals("US")) {
			registerUrl = registerUrl + "/register_english.html";
		} else if (Locale.getDefault().getCountry().equals("TH")) {
			registerUrl = registerUrl + "/register_th.html";
		} else {
			registerUrl = registerUrl + "/register_simple.html";

		}
		// Zoom is turned off and JavaScript on, and both clients are built with this activity
		// before loadUrl runs.
		webView.getSettings().setSupportZoom(false);
		webView.setWebViewClient(new PrivacyWebViewClient(this));
		webView.setWebChromeClient(new PrivacyChromeClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(registerUrl);
	}

	/**
	 * Must run before loadRegisterPage, which dereferences webView.
	 */
	private void initWebView() {
		webView = (WebView) findViewById(ResourceIds.getViewId(this.context,
				"wv_web"));
	}

	/**
	 * Back finishes the activity and still passes the event to super.onKeyDown. Search is consumed
	 * by returning true, and other keys get default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		case KeyEvent.KEYCODE_SEARCH:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		// The lookup must come before the load, and both run before super.onResume on every
		// resume.
		initWebView();
		loadRegisterPage();
		super.onResume();
	}
}
