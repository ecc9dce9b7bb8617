/*
 * Runs a payment flow inside a WebView. onCreate reads the request model from the intent, checks
 * the product fee, and loads the create-order page with headers. The page calls back into Java
 * through a JSInterface registered as "nearmepay". Most bridge calls are re-posted to postHandler
 * so they run on the main thread. There they start a plugin activity by pay type, toggle dialogs,
 * timers and flags, or report a result through returnInsideRechargeResult followed by closeApp.
 * Static fields (instance, mWebView, the URLs, the error and back flags, timeout_time) are shared
 * by the activity, its bridge, the timer tasks and the static loadQueryPage. Timer id 13 guards a
 * plugin start and timer id 14 guards a page load.
 */
package com.nearme.wappay.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.nearme.wappay.InsideRechargeRequestModel;
import com.nearme.wappay.InsideRechargeResponseModel;
import com.nearme.wappay.client.SessionManager;
import com.nearme.wappay.dialog.DialogCreator;
import com.nearme.wappay.model.PayResult;
import com.nearme.wappay.model.UploadErrModel;
import com.nearme.wappay.requestBody.CreateOrderRequest;
import com.nearme.wappay.task.UploadErrMsgTask;
import com.nearme.wappay.thread.QueryWapPayResult;
import com.nearme.wappay.util.Constants;
import com.nearme.wappay.util.GetResource;
import com.nearme.wappay.util.LogUtility;
import com.nearme.wappay.util.StringUtil;
import com.nearme.wappay.util.ToastUtil;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("unused")
public class StartPayActivity extends BasePluginActivity {

	/**
	 * Set in onCreate and used as the Context by bridge callbacks, handlers and dialogs; a newer
	 * instance of this activity overwrites it.
	 */
	public static StartPayActivity instance;
	/**
	 * Page script reaches the JSInterface methods through this name.
	 */
	private static final String JS_NEARME_PAY = "nearmepay";

	/**
	 * Set by onReceivedError and cleared when a reload is requested. While true, onPageStarted
	 * skips the loading dialog and timer, the title shows a fixed resource string, and the back
	 * key goes straight to the superclass.
	 */
	static boolean isErrorPage;
	/**
	 * Set by onKeyDown for every key, not only back, and cleared on onPageFinished or
	 * onReceivedError. While true, the next page start shows no loading dialog.
	 */
	static boolean isGoback;
	/**
	 * Pay type string from the last accepted startByPayType call, handed back to the page by
	 * getPluginPayType; initData resets it to "".
	 */
	private static String errPayType;

	/**
	 * Failing URL saved by onReceivedError; the reload button and reloadFailUrl only act when it
	 * is non-empty.
	 */
	static String reloadlURL;
	/**
	 * Updated on every onPageStarted; read by the back-key page checks and by the retry button of
	 * dialog 14.
	 */
	static String currentURL;

	ViewSwitcher showPayVs;
	Button buttonClosedApp;
	private Button buttonReload;
	TextView tvTitle;
	static WebView mWebView;
	/**
	 * Page-controlled switch; when false, onKeyDown passes every key to the superclass and never
	 * calls WebView goBack.
	 */
	boolean isBackEnabled;

	private InsideRechargeRequestModel insideRechargeRequestModel; // 充值请求model

	/**
	 * Text that onCreateDialog uses for dialog 2, so it has to be assigned before showMyDialog(2)
	 * is called.
	 */
	String dialog_msg;
	private String tips_title;
	private String tips_msg;
	boolean isLongTime;
	/**
	 * Countdown length in seconds, default 30. Each timer task copies it when constructed, so a
	 * change affects only timers started afterwards.
	 */
	static int timeout_time;

	/**
	 * Receives the outcome posted by the QueryWapPayResult thread. For what 10010, a result_code
	 * equal to "8888" is stored in SessionManager.payResult and reported as SUCCESS with
	 * sign_partner; any other code clears it and reports FAIL 8002. What 10011 reports FAIL 8001.
	 */
	private Handler queryWapResultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10010:
				LogUtility.i("closeWap", "handlemessage=OK");
				PayResult result = (PayResult) msg.obj;
				LogUtility.i("com.nearme.wappay", "result_code="
						+ result.result_code);
				if (result.result_code
						.equals(String.valueOf(8888))) {
					SessionManager.payResult = result;
					LogUtility.i("sign_partner", "sign_partner="
							+ SessionManager.payResult.sign_partner);
					returnInsideRechargeResult(instance,
							InsideRechargeResponseModel.SUCCESS,
							String.valueOf(8888),
							SessionManager.payResult.sign_partner);
				} else {
					SessionManager.payResult = null;
					returnInsideRechargeResult(instance,
							InsideRechargeResponseModel.FAIL,
							String.valueOf(8002), "");
				}
				break;
			case 10011:
				SessionManager.payResult = null;
				returnInsideRechargeResult(instance,
						InsideRechargeResponseModel.FAIL,
						String.valueOf(8001), "");
				break;

			}

			// This is reached for every message, including unknown what values, so any reply from
			// the query thread closes the activity.
			LogUtility.i("closeWap", "zhunbei diaoyong closeApp()");
			closeApp();
		}
	};

	final class JSInterface {

		public JSInterface() {

		}

		@JavascriptInterface
		public void startByPayType(final String pay_type, final String param,
				final String request_id) {
			Log.i("param", "type=" + pay_type + "param=" + param);
			postHandler.post(new Runnable() {

				@Override
				public void run() {
			// 如果还在支付过程中，阻止js的调用
			if (!Constants.isPayFinished) {
				// A rejected call still clears the wait dialog and both timers, so the page is not
				// left behind a spinner.
				removeMyDialog(2);
				cancelTimer(13);
				cancelTimer(14);
				Log.i("VVV", "is paying");
				return;
			} else {
				Log.i("VVV", "started paying");
				// Within this class, isPayFinished is set back to true only in initData, so after
				// one accepted call every later startByPayType is rejected.
				Constants.isPayFinished = false;
			}
			errPayType = pay_type;

			// The single-argument URLDecoder.decode uses the platform default charset and turns
			// '+' into a space.
			final String param_temp = URLDecoder.decode(param);
			// A name that getPayType does not recognise yields -1, which startActivityByPayType
			// answers with a toast.
			final int payType = getPayType(pay_type);
			SessionManager.system_request_id = request_id;
			SessionManager.pay_type = payType;
			removeMyDialog(2);
			cancelTimer(13);
			cancelTimer(14);

			// When the decoded param is empty, error 1001 is uploaded, the page's isError() is
			// called, and no plugin starts. isPayFinished stays false.
			if (StringUtil.isEmpty(param_temp)) {

				uploadErrModel = new UploadErrModel("1001",
						"param is empty");
				new UploadErrMsgTask(instance, uploadErrModel).upload();
				// Posting again queues the script call behind the runnable now executing, instead
				// of running it inside it.
				postHandler.post(new Runnable() {

					@Override
					public void run() {
						if (mWebView != null) {
							mWebView.loadUrl("javascript:isError()");
						}
					}
				});
				return;
			}

			startActivityByPayType(payType, param_temp);
				}
			});

		}

		@JavascriptInterface
		public void closedPluginApp() {
			postHandler.post(new Runnable() {

				@Override
				public void run() {
					if (SessionManager.payResult != null
							&& SessionManager.payResult.result_code
									.equalsIgnoreCase(String.valueOf(8888))) {
						returnInsideRechargeResult(instance,
								InsideRechargeResponseModel.SUCCESS,
								String.valueOf(8888),
								SessionManager.payResult.sign_partner);
					} else {
						returnInsideRechargeResult(instance,
								InsideRechargeResponseModel.FAIL,
								String.valueOf(8001), "");
					}
					closeApp();
				}
			});
		}

		@JavascriptInterface
		public void errCloseApp() {
			postHandler.post(new Runnable() {

				@Override
				public void run() {
					SessionManager.payResult = null;
					returnInsideRechargeResult(instance,
							InsideRechargeResponseModel.FAIL,
							String.valueOf(8001), "");
					closeApp();
				}
			});
		}

		@JavascriptInterface
		public void setBackKeyEnabled() {
			postHandler.post(new Runnable() {

				@Override
				public void run() {
					isBackEnabled = true;
				}
			});
		}

		@JavascriptInterface
		public void setBackKeyUnenabled() {
			postHandler.post(new Runnable() {

				@Override
				public void run() {
					isBackEnabled = false;
				}
			});
		}

		@JavascriptInterface
		public String getPluginPayType() {

			return errPayType;
		}

		@JavascriptInterface
		public void reloadFailUrl() {
			postHandler.post(new Runnable() {

				@Override
				public void run() {
					isErrorPage = false;
					if (StringUtil.isNotEmpty(reloadlURL) && mWebView != null) {
						mWebView.loadUrl(reloadlURL);
					}
				}
			});

		}

		@JavascriptInterface
		public void startWait() {
			postHandler.post(new Runnable() {

				@Override
				public void run() {
					dialog_msg = getString(GetResource.getStringResource(
							instance, "nearmepay_prepare_plugin_param"));
					showMyDialog(2);
					startTimer(13);
				}
			});
		}

		@JavascriptInterface
		public void startWait(final String msg) {
			postHandler.post(new Runnable() {

				@Override
				public void run() {
					if (StringUtil.isEmpty(msg)) {
						dialog_msg = getString(GetResource.getStringResource(
								instance, "nearmepay_prepare_plugin_param"));
					} else {
						dialog_msg = msg;
					}
					showMyDialog(2);
					startTimer(13);
				}
			});
		}

		@JavascriptInterface
		public void removeWait() {
			postHandler.post(new Runnable() {

				@Override
				public void run() {
					removeMyDialog(2);
					cancelTimer(13);
					cancelTimer(14);
				}
			});
		}

		@JavascriptInterface
		public void showDialogConfirmTips(final String title, final String msg) {
			postHandler.post(new Runnable() {

				@Override
				public void run() {
					showDialogTips(title, msg);
				}
			});
		}

		@JavascriptInterface
		public void showToastTips(final String msg) {
			postHandler.post(new Runnable() {

				@Override
				public void run() {
					showToast(msg);
				}
			});
		}

		@JavascriptInterface
		public void setLongTimeShow() {
			postHandler.post(new Runnable() {

				@Override
				public void run() {
					isLongTime = true;
				}
			});
		}

		@JavascriptInterface
		public void setShortTimeShow() {
			postHandler.post(new Runnable() {

				@Override
				public void run() {
					isLongTime = false;
				}
			});
		}

		@JavascriptInterface
		public void setTimeOut(final String seconds) {
			postHandler.post(new Runnable() {

				@Override
				public void run() {
					int s = 30;
					try {
						s = Integer.parseInt(seconds);
					} catch (Exception e) {
						e.printStackTrace();
					}
					timeout_time = s;
				}
			});
		}

		@JavascriptInterface
		public void closedWapApp(String resultBody) {
			LogUtility.i("closeWap", "resultBody=" + resultBody);
			LogUtility.i("closeWap", "resultBody==" + resultBody);
			new Thread(new QueryWapPayResult(instance, queryWapResultHandler,
					resultBody)).start();
		}

		@JavascriptInterface
		public void setCloseEnabled() {
			postHandler.post(new Runnable() {

				@Override
				public void run() {
					buttonClosedApp.setVisibility(View.VISIBLE);
				}
			});
		}

		@JavascriptInterface
		public void setCloseUnenabled() {
			postHandler.post(new Runnable() {

				@Override
				public void run() {
					buttonClosedApp.setVisibility(View.INVISIBLE);
				}
			});
		}

		@JavascriptInterface
		public void showDialogRepeatOrderTips(final String title,
				final String msg) {
			postHandler.post(new Runnable() {

				@Override
				public void run() {
					showRepeatOrderTips(title, msg);
				}
			});
		}
	}

	/** 在handler里处理顺序性的任务 */
	Handler postHandler;
	/**
	 * Holds the most recent error uploaded by UploadErrMsgTask; each error case replaces it.
	 */
	UploadErrModel uploadErrModel;
	/**
	 * Makes the first onResume show only the loading dialog, with no load timer.
	 */
	private boolean isFirstStartWebview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(GetResource.getLayoutResource(instance,
				"nearmepay_startpay_webview"));
		findView();
		getIntentData();
		initData();
		setWebView();
		if (getProduct()) {
			loadCreateOrderPage();
		}

	}

	/**
	 * When SessionManager.onlyRecharge is true, the fee check is skipped and partner_request_id is
	 * not assigned.
	 */
	private boolean getProduct() {
		setPayChannel();
		boolean isValid = true;
		if (!SessionManager.onlyRecharge) {

			if (checkProduct(insideRechargeRequestModel)) {
				SessionManager.partner_request_id = insideRechargeRequestModel
						.getOrderNo();
			} else {
				showMyDialog(7);
				isValid = false;
			}
		}
		return isValid;
	}

	private void setPayChannel() {
		String channel = insideRechargeRequestModel.getPayChannel();
		try {
			SessionManager.payChannel = channel;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The request body goes into the URL query through getRequestUrl, and CreateOrderRequest
	 * supplies the extra HTTP headers.
	 */
	private void loadCreateOrderPage() {
		String url = getRequestUrl();
		HashMap<String, String> map = CreateOrderRequest.getHeaderMap(
				instance, insideRechargeRequestModel);
		if (url != null) {
			loadUrlWithHeader(url, map);
		}

	}

	private void findView() {
		mWebView = (WebView) findViewById(GetResource.getIdResource(instance,
				"show_pay_wv"));
		tvTitle = (TextView) findViewById(GetResource.getIdResource(instance,
				"web_title"));
		buttonClosedApp = (Button) findViewById(GetResource.getIdResource(
				instance, "close_bn"));
		buttonClosedApp.setVisibility(View.INVISIBLE);
		buttonClosedApp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reports FAIL with code 8888 and sign_partner whenever a payResult exists,
				// without checking its result_code; otherwise FAIL 8002.
				if (SessionManager.payResult != null) {
					returnInsideRechargeResult(instance,
							InsideRechargeResponseModel.FAIL,
							String.valueOf(8888),
							SessionManager.payResult.sign_partner);
				} else {
					LogUtility.e("jason", "onClick");
					returnInsideRechargeResult(instance,
							InsideRechargeResponseModel.FAIL,
							String.valueOf(8002), "");
				}
				closeApp();
			}
		});

		showPayVs = (ViewSwitcher) findViewById(GetResource.getIdResource(
				instance, "show_pay_vs"));
		buttonReload = (Button) findViewById(GetResource.getIdResource(
				instance, "reload_fail_page_bn"));
		buttonReload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switching to child 0 brings the WebView back in place of the error view that
				// onReceivedError showed.
				isErrorPage = false;
				if (StringUtil.isNotEmpty(reloadlURL) && mWebView != null) {
					mWebView.clearView();
					mWebView.loadUrl(reloadlURL);
					showPayVs.setDisplayedChild(0);
				}
			}
		});
	}

	/**
	 * Expects a parcelable "requestInfo" extra and an optional boolean "isPort" that defaults to
	 * false. The model is also stored in SessionManager, where getRequestUrl reads it.
	 */
	private void getIntentData() {

		insideRechargeRequestModel = getIntent().getParcelableExtra(
				"requestInfo");
		setOritation(getIntent().getBooleanExtra("isPort", false));

		LogUtility.e("com.nearme.pay",
				"StartPayActivity--getIntentData():"
						+ insideRechargeRequestModel.getNotifyUrl() + " "
						+ insideRechargeRequestModel.getPackageName() + " "
						+ insideRechargeRequestModel.getPartnerId()
						+ insideRechargeRequestModel.getPayType()
						+ insideRechargeRequestModel.getProductName());
		SessionManager.insideRechargeRequestModel = insideRechargeRequestModel;
	}

	/**
	 * Resets the static fields, because they outlive a single activity instance within the
	 * process.
	 */
	private void initData() {
		isFirstStartWebview = true;
		dialog_msg = getString(GetResource.getStringResource(instance,
				"nearmepay_web_loading"));
		SessionManager.system_request_id = null;
		reloadlURL = "";
		currentURL = "";
		SessionManager.payResult = null;
		isErrorPage = false;
		isGoback = false;
		errPayType = "";
		isBackEnabled = true;
		isLongTime = false;
		timeout_time = 30;
		postHandler = new Handler();
		// Allows exactly one startByPayType to proceed, until something sets the flag back to
		// true.
		Constants.isPayFinished = true;
		CookieSyncManager.createInstance(instance);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeSessionCookie();
		mWebView.clearHistory();

	}

	/**
	 * Registers the bridge and the settings only; the Chrome and WebView clients are installed
	 * later, in loadUrlWithHeader.
	 */
	private void setWebView() {
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeSessionCookie();

		WebSettings mWebSettings = mWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setDefaultTextEncodingName("utf-8");
		mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setDatabaseEnabled(true);
		String dir = instance.getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();
		mWebSettings.setDatabasePath(dir);
		String mCacheDir = getApplicationContext().getDir("cache",
				Context.MODE_PRIVATE).getPath();
		mWebSettings.setAppCacheEnabled(true);
		mWebSettings.setAppCachePath(mCacheDir);
		mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 1024 * 1024 * 8 = 8388608 bytes, that is 8 MiB of application cache.
		mWebSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setBuiltInZoomControls(false);
		mWebSettings.setSupportZoom(false);
		mWebSettings.setSaveFormData(false);
		mWebSettings.setSavePassword(false);
		mWebSettings.setLoadsImagesAutomatically(true);
		mWebView.addJavascriptInterface(new JSInterface(), JS_NEARME_PAY);
		mWebView.requestFocusFromTouch();
		mWebView.requestFocus();
	}

	/**
	 * A single Timer is shared by ids 13 and 14, so starting either one cancels whatever the other
	 * had scheduled.
	 */
	private Timer timer;

	/** 开启每秒递减一次的超时定时器 */
	final void startTimer(int timer_id) {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		final int seconds = 1000;
		startPluginTimeOut = new StartPluginTimeOut();
		loadPageTimeOut = new LoadPageTimeOut();
		switch (timer_id) {
		case 13:
			timer.schedule(startPluginTimeOut, seconds, seconds);

			break;
		case 14:

			timer.schedule(loadPageTimeOut, seconds, seconds);
			break;

		default:
			break;
		}

	}

	/**
	 * After cancelling the task for the given id, the whole shared Timer is cancelled too, so
	 * cancelTimer(13) also stops a running id-14 countdown.
	 */
	final void cancelTimer(int timer_id) {
		switch (timer_id) {
		case 13:
			if (startPluginTimeOut != null) {
				startPluginTimeOut.cancel();
			}

			break;
		case 14:

			if (loadPageTimeOut != null) {
				loadPageTimeOut.cancel();
			}
			break;

		default:
			break;
		}
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}

	}

	/**
	 * Created as a field on the main thread, so the timer tasks' messages are handled there.
	 * Dialog 2 is removed for any message.
	 */
	Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			removeMyDialog(2);
			switch (msg.what) {
			case 13:
				cancelTimer(13);

				uploadErrModel = new UploadErrModel("1003",
						"start plugin fail");
				new UploadErrMsgTask(instance, uploadErrModel).upload();
				postHandler.post(new Runnable() {

					@Override
					public void run() {
						if (mWebView != null) {
							mWebView.loadUrl("javascript:isError()");
						}
					}
				});
				break;

			case 14:
				cancelTimer(14);
				showLoadingPageTimeOutTips();
				break;
			default:
				break;
			}
		}
	};

	private StartPluginTimeOut startPluginTimeOut;
	private LoadPageTimeOut loadPageTimeOut;

	/** 启动插件的超时计时任务 */
	private class StartPluginTimeOut extends TimerTask {

		/**
		 * Counts down from the value captured at construction. With 30, the 30th tick (about 30 s)
		 * brings i to 0 and posts what 13.
		 */
		int i = StartPayActivity.timeout_time;

		@Override
		public void run() {
			i--;
			if (i == 0) {
				Message message = new Message();
				message.what = 13;
				timeHandler.sendMessage(message);
				cancel();
				if (timer != null) {
					timer.cancel();
					timer.purge();
				}
			}

		}
	}

	/**
	 * Works like StartPluginTimeOut but posts what 14, which leads to the retry/cancel dialog 14.
	 */
	private class LoadPageTimeOut extends TimerTask {

		int i = StartPayActivity.timeout_time;

		@Override
		public void run() {
			i--;
			LogUtility.i("Timer_s", "i=" + i);
			if (i == 0) {
				Message message = new Message();
				message.what = 14;
				timeHandler.sendMessage(message);
				cancel();
				if (timer != null) {
					timer.cancel();
					timer.purge();
				}

			}

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (isFirstStartWebview) {
			showMyDialog(2);
			isFirstStartWebview = false;
		} else {
			if (mWebView != null) {
				int progress = mWebView.getProgress();
				if (progress < 100) {
					cancelTimer(14);
					showMyDialog(2);
					startTimer(14);
				}
			}
		}

		CookieSyncManager.getInstance().startSync();
	}

	@Override
	protected void onPause() {
		removeMyDialog(2);
		cancelTimer(14);
		cancelTimer(13);
		super.onPause();
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onStop() {
		removeMyDialog(2);
		cancelTimer(14);
		cancelTimer(13);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		if (mWebView != null) {
			mWebView.stopLoading();
			mWebView.clearHistory();
			mWebView.clearView();
			mWebView.destroy();
			mWebView = null;
		}
		cancelTimer(14);
		cancelTimer(13);
		super.onDestroy();
	}

	/**
	 * Clears dialog 2 before loading, then installs the clients that drive the loading dialog, the
	 * timer and the error view for this and every later page.
	 */
	private void loadUrlWithHeader(String url, HashMap<String, String> map) {
		removeMyDialog(2);
		if (mWebView != null) {
			mWebView.loadUrl(url, map);
		}

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				String log = "consoleMessage:line="
						+ consoleMessage.lineNumber() + "sourseId="
						+ consoleMessage.sourceId() + "message="
						+ consoleMessage.message();
				Log.i("js", log);
				return true;
			}

			@Override
			public void onExceededDatabaseQuota(String url,
					String databaseIdentifier, long currentQuota,
					long estimatedSize, long totalUsedQuota,
					WebStorage.QuotaUpdater quotaUpdater) {
				// Grants twice the estimated size; for example, an estimate of 5 MB yields a 10 MB
				// quota.
				long quota = estimatedSize * 2;
				quotaUpdater.updateQuota(quota);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// On the error view, the page title is replaced by a fixed resource string.
				if (isErrorPage)
					tvTitle.setText(GetResource.getStringResource(instance,
							"nearmepay_web_title"));
				else
					tvTitle.setText(title);
				LogUtility.d("title", "web title=" + title);
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onReachedMaxAppCacheSize(long requiredStorage,
					long quota, WebStorage.QuotaUpdater quotaUpdater) {
				// Grants twice the storage requested; for example, 4 MB required gives an 8 MB
				// quota.
				quotaUpdater.updateQuota(requiredStorage * 2);
			}
		});

		// load event: loadingProgress, loading web page and so on

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				Log.i("remove", "good");
				removeMyDialog(2);
				cancelTimer(14);
				isGoback = false;
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				currentURL = url;
				dialog_msg = getString(GetResource.getStringResource(instance,
						"nearmepay_web_loading"));
				// Loads started after an error or a key press run without the loading dialog or
				// the id-14 countdown.
				if (isErrorPage || isGoback) {
					super.onPageStarted(view, url, favicon);
				} else {
					Log.i("show", "good");
					showMyDialog(2);
					startTimer(14);
					super.onPageStarted(view, url, favicon);
				}

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.i("errCode", "errCode=" + errorCode);
				// Child 1 of the ViewSwitcher is the error view, with its reload button, shown in
				// place of the page.
				view.stopLoading();
				view.clearView();
				showPayVs.setDisplayedChild(1);
				isErrorPage = true;
				isGoback = false;

				removeMyDialog(2);
				cancelTimer(14);
				reloadlURL = failingUrl;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// http and https links stay inside this WebView. Other schemes return false, so
				// the WebView handles them itself.
				if (url.startsWith("http://") || url.startsWith("https://")) {
					view.loadUrl(url);
					return true;
				}

				return false;
			}

			@Override
			public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
				removeMyDialog(2);
				Log.i("event", "event=" + event.describeContents());
				super.onUnhandledKeyEvent(view, event);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Cancelling stops loading the page that raised the SSL error.
				handler.cancel();
			}

		});

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 2:
			dialog = DialogCreator.createProgessingDialog(instance, id,
					dialog_msg, false);
			break;
		case 7:
			dialog = DialogCreator.createOneBnMsgDialog(
					instance,
					id,
					GetResource.getStringResource(instance,
							"nearmepay_title_pay"),
					GetResource.getStringResource(instance,
							"nearmepay_dialog_price_error"),
					GetResource.getStringResource(instance,
							"nearmepay_button_ok"), false);
			break;
		case 14:
			dialog = DialogCreator.createTwoBnMsgDialog(
					instance,
					id,
					GetResource.getStringResource(instance,
							"nearmepay_loading_page_fail_title"),
					getString(GetResource.getStringResource(instance,
							"nearmepay_loading_page_fail")),
					GetResource.getStringResource(instance,
							"nearmepay_button_retry"),
					GetResource.getStringResource(instance,
							"nearmepay_button_cancel"), false);
			break;

		case 15:
			dialog = DialogCreator.createOneBnMsgDialog(
					instance,
					id,
					tips_title,
					tips_msg,
					GetResource.getStringResource(instance,
							"nearmepay_button_ok"), false);
			break;

		case 16:
			dialog = DialogCreator.createOneBnMsgDialog(
					instance,
					id,
					tips_title,
					tips_msg,
					GetResource.getStringResource(instance,
							"nearmepay_button_ok"), false);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public void dialogPositiveButtonListener(int id) {

		switch (id) {
		case 5:
			removeMyDialog(5);
			if (SessionManager.payResult != null
					&& SessionManager.payResult.result_code
							.equalsIgnoreCase(String.valueOf(8888))) {
				returnInsideRechargeResult(instance,
						InsideRechargeResponseModel.FAIL,
						String.valueOf(8888),
						SessionManager.payResult.sign_partner);
			} else {
				returnInsideRechargeResult(instance,
						InsideRechargeResponseModel.FAIL,
						String.valueOf(8002), "");
			}
			closeApp();
			return;
		case 7:

			returnInsideRechargeResult(instance,
					InsideRechargeResponseModel.FAIL,
					String.valueOf(8006), "");
			closeApp();

			break;
		case 9:
			removeMyDialog(9);
			return;
		case 13:
			removeMyDialog(13);
			break;
		case 14:
			removeMyDialog(14);
			if (mWebView != null) {
				mWebView.loadUrl(currentURL);
			}
			break;

		case 16:

			returnInsideRechargeResult(instance,
					InsideRechargeResponseModel.FAIL,
					String.valueOf(8011), "");
			closeApp();

			return;

		default:
			break;
		}

		super.dialogPositiveButtonListener(id);
	}

	@Override
	public void dialogNegativeButtonListener(int id) {
		switch (id) {
		case 1:

			removeMyDialog(id);
			returnInsideRechargeResult(instance,
					InsideRechargeResponseModel.FAIL,
					String.valueOf(8002), "");
			closeApp();

			break;
		case 14:
			removeMyDialog(id);
			break;
		default:
			break;
		}
		super.dialogNegativeButtonListener(id);
	}

	/**
	 * Case-insensitive prefix match against CREATE_ORDER_URL; a currentURL shorter than that,
	 * including "", gives false.
	 */
	private boolean isCurrentPageCrdPage() {
		String checkURL = Constants.CREATE_ORDER_URL;
		if (currentURL.length() >= checkURL.length()) {
			String sub = currentURL.substring(0, checkURL.length());
			return sub.equalsIgnoreCase(checkURL);
		}
		return false;
	}

	/**
	 * A substring match anywhere in currentURL, so query strings or extra path segments still
	 * match.
	 */
	private boolean isShowPayResultPages() {
		boolean flag = false;

		Log.i("err", "currentURL=" + currentURL);
		if (currentURL.contains("/fail.jsp")
				|| currentURL.contains("/success.jsp")
				|| currentURL.contains("/wapsuccess.jsp")
				|| currentURL.contains("/wapfail.jsp")
				|| currentURL.contains("/dnaerror.jsp")
				|| currentURL.contains("/dnasuccess.jsp")
				|| currentURL.contains("/createOrderfail.jsp")) {
			flag = true;
		}
		Log.i("err", "flag=" + flag);

		return flag;
	}

	/**
	 * The body is appended after "?param=" exactly as CreateOrderRequest returns it.
	 */
	private String getRequestUrl() {
		String param = CreateOrderRequest.getBody(instance,
				SessionManager.insideRechargeRequestModel);

		String url = Constants.CREATE_ORDER_URL + "?param=" + param;
		LogUtility.d("url==", url);
		return url;
	}

	/**
	 * Destroys the WebView and stops both countdowns before finishAllActivity, so no timer fires
	 * into a finished activity.
	 */
	final void closeApp() {
		LogUtility.i("closeWap", " closeApp()");
		if (mWebView != null) {
			mWebView.stopLoading();
			mWebView.destroy();
			mWebView = null;
		}
		cancelTimer(14);
		cancelTimer(13);
		finishAllActivity();
	}

	/**
	 * Chooses the success page whenever payResult is non-null, without looking at result_code.
	 */
	public static void loadQueryPage() {
		if (SessionManager.payResult != null) {
			if (mWebView != null) {
				mWebView.loadUrl(Constants.PAY_SUCCESS_PAGE);
			}
		} else {
			if (mWebView != null) {
				mWebView.loadUrl(Constants.PAY_FAIL_PAGE);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		isGoback = true;

		if (isBackEnabled) {

			if (isShowPayResultPages()) {
				return super.onKeyDown(keyCode, event);
			} else if (isCurrentPageCrdPage()) {
				return super.onKeyDown(keyCode, event);
			} else if (isErrorPage) {
				return super.onKeyDown(keyCode, event);
			} else {
				// The non-short-circuit & evaluates both operands; the result is true only for a
				// first back press.
				boolean isValid = keyCode == KeyEvent.KEYCODE_BACK
						& event.getRepeatCount() == 0;
				if (isValid) {
					if (mWebView != null) {
						if (mWebView.canGoBack()) {
							mWebView.goBack();
						} else {
							return super.onKeyDown(keyCode, event);
						}
					} else {
						return super.onKeyDown(keyCode, event);
					}
				} else {
					return super.onKeyDown(keyCode, event);
				}

			}
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	/**
	 * isLongTime, set from the page, chooses the toast duration.
	 */
	private void showToast(String msg) {
		if (isLongTime) {
			ToastUtil.showLongTime(instance, msg);
		} else {
			ToastUtil.showShortTime(instance, msg);
		}
	}

	/**
	 * tips_title and tips_msg have to be stored before showMyDialog, because onCreateDialog reads
	 * them.
	 */
	final void showDialogTips(String title, String msg) {
		tips_msg = msg;
		tips_title = title;
		showMyDialog(15);
	}

	final void showRepeatOrderTips(String title, String msg) {
		tips_msg = msg;
		tips_title = title;
		showMyDialog(16);
	}

	final void showLoadingPageTimeOutTips() {
		showMyDialog(14);
	}

	private void showToast(int msg) {
		if (isLongTime) {
			ToastUtil.showLongTime(instance, msg);
		} else {
			ToastUtil.showShortTime(instance, msg);
		}
	}

	/**
	 * Clears every dialog and both countdowns first, so timer 13 started by startWait cannot fire
	 * after a plugin is launched. Type 8 and -1 both end in the toast.
	 */
	private void startActivityByPayType(int payType, String param) {
		removeAllDialog();
		cancelTimer(13);
		cancelTimer(14);
		if (payType == -1) {
			showToast(GetResource.getStringResource(instance,
					"nearmepay_toast_channel_being_developed"));
		} else {
			switch (payType) {
			case 6:
				payByTenPayPlugin(param);
				break;
			case 1:
				payByYeePay(param);
				break;
			case 5:
				payByAlipayControlChannel(param);
				break;
			default:
				showToast(GetResource.getStringResource(instance,
						"nearmepay_toast_channel_being_developed"));
				break;
			}
		}
	}

	/**
	 * Case-insensitive match; any other string, null included, returns -1.
	 */
	private int getPayType(String startPayActivity) {
		int pay_type = -1;
		if ("TenpayPlugin".equalsIgnoreCase(startPayActivity)) {
			pay_type = 6;
		} else if ("AlipayPlugin".equalsIgnoreCase(startPayActivity)) {
			pay_type = 5;
		} else if ("YeepayPlugin".equalsIgnoreCase(startPayActivity)) {
			pay_type = 1;
		} else if ("UpompPlugin".equalsIgnoreCase(startPayActivity)) {
			pay_type = 8;
		}
		return pay_type;
	}

	/**
	 * numOfBits counts the digits after the dot. "12.345" gives length 6 and index 2, so 3 digits,
	 * which is rejected. "12" gives index -1, which is moved to length - 1 = 1, so 0 digits. "12."
	 * also gives 0 digits and is accepted.
	 */
	private boolean checkProduct(InsideRechargeRequestModel model) {
		boolean flag = false;

		float price = 0;
		int numOfBits = 0;
		try {
			String fee = model.getProductTotalFee();
			price = Float.parseFloat(fee);

			int length = fee.length();
			int index = fee.indexOf(".");

			if (index < 0) {
				index = length - 1;
			}

			numOfBits = length - 1 - index;

			LogUtility.i("com.nearme.wappay",
					"fee.length=" + fee.length() + " index=" + fee.indexOf("."));
			LogUtility.i("com.nearme.wappay", "price=" + price + " numOfBits="
					+ numOfBits);
		} catch (Exception e) {
			e.printStackTrace();
			// On a parse failure, price stays 0 and the method returns false, so getProduct shows
			// dialog 7 as well.
			showMyDialog(7);
		}
		// A price of zero or less, or more than two decimal places, leaves flag false.
		if (price <= 0 || numOfBits > 2) {

		} else {

			flag = true;
		}
		return flag;
	}

	/** 支付宝充值中心支付 **/
	private void payByAlipayControlChannel(String param) {
		// Each payBy method passes the decoded param unchanged to startPluginActivity with its own
		// plugin activity class.
		instance.startPluginActivity(instance, AlipayPluginActivity.class,
				param);
	}

	/** 易宝充值中心支付 **/
	private void payByYeePay(String param) {
		instance.startPluginActivity(instance, YeePayActivity.class, param);
	}

	/** 财付通充值中心支付 **/
	private void payByTenPayPlugin(String param) {
		instance.startPluginActivity(instance, TenPayPluginActivity.class,
				param);
	}

}
