/*
 * Shows the web page named in the launching intent inside a WebView, and lets that page drive
 * market actions through three JavaScript bridge objects. onCreate reads the title, URL and source
 * id, finds the view, then setupWebView installs the clients, the settings and the bridges, and
 * posts the first load behind a loading overlay. Bridge calls that carry a product id go through
 * resolveButtonStatus, which reads the download service maps to pick a status code and, depending
 * on an action code, pauses, resumes, opens, installs or starts a purchase. Product details
 * requested through RequestSender come back in clientDidGetResultObject, are cached in itemCache
 * and run through resolveButtonStatus again. A completed purchase returns through onActivityResult
 * and starts the download from that cache.
 */
package com.ixlalor.market.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.common.ContentChecker;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.listener.ProductActionListener;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.ErrorResult;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.model.PurchaseResult;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.manager.ActivityStack;
import com.ixlalor.market.manager.StackedActivity;
import com.ixlalor.market.statis.StatisConfiguration;
import com.ixlalor.market.statis.StatisDispatcher;
import com.ixlalor.market.statis.StatisObjectFactory;
import com.ixlalor.market.statis.StatisChannel;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.UserCenterHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own ProductActionListener, since openOrInstall hands this activity to
 * ProductViewHelper.startDownloadWithCheck. It is also a StackedActivity that is pushed onto
 * ActivityStack in onResume and removed in onDestroy.
 */
public class HtmlViewerActivity extends BaseActivity implements ProductActionListener, StackedActivity,
		DialogHelper.WarningDialogListener {

	/**标题*/
	private String title = null;
	/**要分析的Url*/
	String url;
	/**加载完毕标志*/
	volatile boolean stopped = false;
	/**空白页面的标题*/
	String blankText = "";

	/**
	 * Set in initTitleAndView and set to null in onDestroy. Posted runnables and bridge calls can
	 * run after destruction, so they check it for null again.
	 */
	WebView webView;
	/**
	 * Assigned this in onCreate before setupWebView, so every bridge method and
	 * resolveButtonStatus call sees a non-null context.
	 */
	Context activityContext;

	/**
	 * Source id passed to detail requests and download calls. It starts from the intent in
	 * onCreate and is overwritten by downloadByPidWithFromID, so later downloads from this page
	 * carry the last id the page supplied.
	 */
	protected int fromId;

	private int getIntentFrom() {
		Intent mIntent = this.getIntent();

		// 1218 is the fallback value handed to DownloadActions.resolveFromSource.
		return DownloadActions.resolveFromSource(mIntent, 1218);

	}

	/**
	 * Inflated on first use and then reused. It is added to the activity's content frame, not to
	 * the layout, so it covers the whole window.
	 */
	View loadingView = null;
	/**显示loading*/
	final void showLoadingView() {
		if (loadingView == null) {
			loadingView = getLayoutInflater().inflate(R.layout.element_loading_view, null);
			// The two -1 values are MATCH_PARENT, so the overlay fills the frame.
			FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER);
			loadingView.setLayoutParams(localLayoutParams);
			loadingView.setBackgroundColor(getResources().getColor(R.color.window_bg_color));
		}

		// Attaching only while detached keeps repeated calls (the first load, or a reload after
		// login) from adding the view twice. loadingHidden is reset only on that attach.
		if (loadingView.getParent() == null) {
			FrameLayout content = (FrameLayout) (findViewById(android.R.id.content));
			content.addView(loadingView);

			loadingHidden = false;
		}
	}

	/**
	 * Guard for hideLoadingView, so that onPageFinished and onProgressChanged together start at
	 * most one fade per attach.
	 */
	boolean loadingHidden = false;
	/**关闭loading*/
	final void hideLoadingView() {
		if (!loadingHidden) {
			// Fades from opaque to transparent over 350 ms. setFillAfter keeps the end state, and
			// onAnimationEnd then sets GONE so the overlay stops taking touches.
			Animation alpha = new AlphaAnimation(1.0f, 0.0f);

			alpha.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (loadingView.getParent() != null) {
						loadingView.setVisibility(View.GONE);
					}
				}
			});
			alpha.setDuration(350);
			alpha.setFillAfter(true);
			if (loadingView != null) {
				loadingView.startAnimation(alpha);
			}

			// Set even when loadingView is null, so the next hide does nothing until
			// showLoadingView attaches the overlay again.
			loadingHidden = true;
		}
	}

	/** 根据来源页得到传给详情页的来源 */
	private int getDetailIntentFrom() {
		// Maps the entering source id to its paired detail id, for example 1206 gives 1207 and
		// 1216 gives 1217. Any other value, including the -100 default for a missing extra, falls
		// back to resolveFromSource with 1218.
		switch (getIntent().getIntExtra("extra.key.intent.from", -100)) {
		case 1206:

			return 1207;

		case 1208:

			return 1209;

		case 1212:

			return 1213;

		case 1214:

			return 1215;

		case 1216:

			return 1217;

		default:

			return DownloadActions.resolveFromSource(getIntent(), 1218);
		}
	}

	/**
	 * Keyed by product id. clientDidGetResultObject fills it from fetched details. openProduct
	 * reads it to skip a second request, and onActivityResult reads it to find the purchased item.
	 * Nothing here removes entries.
	 */
	private HashMap<Long, ProductItem> itemCache = new HashMap<Long, ProductItem>();

	/**
	 * One callback instance is reused for every login started by the page.
	 */
	private MyLoginListener loginListener = new MyLoginListener();

	/**
	 * A successful login reloads the page so its scripts can read the new login state. A failed
	 * login changes nothing.
	 */
	class MyLoginListener implements UserCenterHelper.LoginCallback {

		@Override
		public void loginSuccessed() {
			if (webView != null) {
				// The reload is posted to the view's UI thread. If post returns false, the overlay
				// and reload run directly on the calling thread instead.
				if (!webView.post(new Runnable() {
					@Override
					public void run() {
						showLoadingView();
						if (webView != null) {
							webView.reload();
						}
					}
				})) {
					showLoadingView();
					webView.reload();
				}
			}
		}

		@Override
		public void loginFailed() {
		}
	}

	/**
	 * 打开商品详情的函数
	 */
	private void openProduct(long productId, String relativeUrl) {
		// A cached item is resolved at once with action 1, the button-press action. Otherwise the
		// detail is requested, by relative URL when one is given and by id when not. The answer
		// arrives in clientDidGetResultObject, which caches the item and makes the same action-1
		// call.
		if (itemCache.containsKey(productId)) {
			resolveButtonStatus(itemCache.get(Long.valueOf(productId)), DownloadService.getSourceInfoMap(),
					DownloadService.getCachedTaskMap(), -1, null, 1);
		} else {
			if (!TextUtils.isEmpty(relativeUrl)) {
				String s_width_height = AppPreferences.getScreenSize(this);
				int osVersion = AppPreferences.getOsVersion(this);
				String s_mobile = AppPreferences.getMobileName(this);

				RequestSender.sendProductDetailByPackageName(this, relativeUrl, 0, 0, UserCenterHelper.fetchUserId(this), osVersion,
						s_width_height, s_mobile, NetworkUtils.getAppChannel(getBaseContext()), fromId, -1, getIntent()
								.getIntExtra("extra.key.enter.category", -1), getPathNodesString());
			} else {
				RequestSender.sendProductDetail(this, -1, productId, 0, 0, UserCenterHelper.fetchUserId(this),
						NetworkUtils.getAppChannel(getBaseContext()), fromId, -1, AppPreferences.getMobileName(this),
						AppPreferences.getOsVersion(this), getIntent()
								.getIntExtra("extra.key.enter.category", -1), getPathNodesString());
			}
		}
	}

	/**
	 * Used after a purchase. It records a download statistic whose transfer info carries the
	 * position and category, then calls DownloadService.startDownloadSimple with this page's path
	 * nodes.
	 */
	private void startDownloadWithStats(long productId, String productName, int appType, int appSubType,
			int vipType, String fileUrl, String purchaseToken, String packageName, String sellerUrl,
			String downloadUrl, String bannerUrl, String versionName, int reviewCount, int payStatus,
			int quantity, String orderId, String message, String description, int fromPage, int position,
			int categoryId, int sourceType) {

		TransInformation localTransInfo = null;
		localTransInfo = StatisLogger.newDefaultTransInformation(null, getIntent())
				.setPosition("" + position).setCategoryId("" + categoryId);

		StatisConfiguration config = new StatisConfiguration.StatisConfigurationBuilder()
				.setCategory(StatisChannel.DOWNLOAD.category).setName("download")
				.setOptObj("" + productId).setTransInfo(localTransInfo).build();

		DownloadService.startDownloadSimple(getApplicationContext(), productId, productName, appType, appSubType,
				vipType, fileUrl, purchaseToken, packageName, sellerUrl, downloadUrl, bannerUrl,
				versionName, reviewCount, payStatus, quantity, orderId, message, fromPage, position,
				getPathNodesString(), description, categoryId, config);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebSettings(WebSettings localWebSettings) {
		// JavaScript has to be on for the bridges added in setupWebView to be callable.
		localWebSettings.setJavaScriptEnabled(true);

		localWebSettings.setDomStorageEnabled(true);

		localWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		localWebSettings.setDefaultTextEncodingName("utf-8");

		localWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		localWebSettings.setNeedInitialFocus(true);

		localWebSettings.setLightTouchEnabled(true);

		localWebSettings.setSupportZoom(false);

		// Zoom is off, and the WebView does not store passwords.
		localWebSettings.setSavePassword(false);
	}

	/**
	 * Exposed to page scripts under the name "android". Bridge methods are called on a WebView
	 * thread, not the main thread. Methods that open screens or touch the view post to uiHandler.
	 * getButtonStatus, pauseByPid, resumeByPid, isInstalledByPid and openAppByPid call
	 * resolveButtonStatus directly on the calling thread.
	 */
	public class NMActionHandler {
		/**
		 * Bound to the main looper, so posted work runs on the UI thread.
		 */
		private Handler uiHandler = new Handler(Looper.getMainLooper());

		public NMActionHandler() {
		}

		@JavascriptInterface
		public void startLogin() {
			// Starts a login only when none is active. On success, loginListener reloads the page.
			if (!isLogin()) {
				registerLoginListener();
			}
		}

		@JavascriptInterface
		public String getToken() {
			return UserCenterHelper.fetchUserId(activityContext);
		}

		@JavascriptInterface
		public String getPhoneNum() {
			return NetworkUtils.getPhoneNumber(activityContext);
		}

		@JavascriptInterface
		public String getVersionCode() {
			return MarketUtils.getAppVersionCode(OPPOMarketApplication.appContext);
		}

		@JavascriptInterface
		public String getImei() {
			// Returns the value from NetworkUtils.getAppChannel, the same value sent as the
			// channel in detail requests.
			return NetworkUtils.getAppChannel(activityContext);
		}

		@JavascriptInterface
		public String getUserAccount() {
			// Falls back to the session info when there is no account name. The result can still
			// be null if both are missing.
			String account = UserCenterHelper.getUserAccount(activityContext, null);
			if (account == null) {
				account = UserCenterHelper.getSessionInfo(activityContext);
			}
			return account;
		}

		/**
		 * Builds an item holding only the id and opens the detail page with startWithDownload set
		 * to true.
		 */
		@JavascriptInterface
		public void openDetailAndDownload(final long productId) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					ProductItem item = new ProductItem();
					item.productId = productId;
					openProductDetailActivity(item, true);
				}
			});
		}

		@JavascriptInterface
		public int getButtonStatus(long productId, String versionName) {
			ProductItem item = new ProductItem();
			item.productId = productId;
			item.versionName = versionName;
			return resolveButtonStatus(item, DownloadService.getSourceInfoMap(),
					DownloadService.getCachedTaskMap(), -1, null, 4);
		}

		@JavascriptInterface
		public void openDetailByPid(final long productId) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					ProductItem item = new ProductItem();
					item.productId = productId;
					openProductDetailActivity(item, false);
				}
			});
		}

		/**
		 * Goes through openProduct with no relative URL, so an uncached id always triggers a
		 * detail request by id first.
		 */
		@JavascriptInterface
		public void downloadByPid(final long productId) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					openProduct(productId, null);
				}
			});
		}

		/**
		 * Action 2 has an effect only when the download status is 0 or 1. It then pauses the task
		 * through cancelDownload.
		 */
		@JavascriptInterface
		public void pauseByPid(long productId) {
			ProductItem item = new ProductItem();
			item.productId = productId;
			resolveButtonStatus(item, DownloadService.getSourceInfoMap(),
					DownloadService.getCachedTaskMap(), -1, null, 2);
		}

		/**
		 * Action 3 has an effect only when the status is 2 or 8. It then restarts the task through
		 * startDownload.
		 */
		@JavascriptInterface
		public void resumeByPid(long productId) {
			ProductItem item = new ProductItem();
			item.productId = productId;
			resolveButtonStatus(item, DownloadService.getSourceInfoMap(),
					DownloadService.getCachedTaskMap(), -1, null, 3);
		}

		/**
		 * True exactly when resolveButtonStatus returns 5. That value comes only from a download
		 * record whose status is 5.
		 */
		@JavascriptInterface
		public boolean isInstalledByPid(long productId) {
			ProductItem item = new ProductItem();
			item.productId = productId;
			return 5 == resolveButtonStatus(item, DownloadService.getSourceInfoMap(),
					DownloadService.getCachedTaskMap(), -1, null, 4);
		}

		@JavascriptInterface
		public boolean isInstalled(String packageName) {
			return NetworkUtils.isPackageInstalled(activityContext, packageName);
		}

		/**
		 * Action 5 confirms a status-3 download. For status 5 it runs the per-type open step,
		 * unless the id is in the source map.
		 */
		@JavascriptInterface
		public void openAppByPid(long productId) {
			ProductItem item = new ProductItem();
			item.productId = productId;
			resolveButtonStatus(item, DownloadService.getSourceInfoMap(),
					DownloadService.getCachedTaskMap(), -1, null, 5);
		}

		@JavascriptInterface
		public void openApp(final String packageName) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					// Shows a toast when openPackage returns false.
					if (!DownloadActions.openPackage(activityContext, packageName, null)) {
						Toast.makeText(OPPOMarketApplication.appContext,
								R.string.msg_application_null, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

		/**
		 * 该接口是供Html调用，根据productId获得下载进度。
		 */
		@JavascriptInterface
		public int getProgress(final long productId) {
			// Returns -1 when no download record exists. Otherwise it returns the percentage
			// truncated to an int, for example 57.9 gives 57.
			DownloadInfo d = MarketCacheStore.getDownloadById(activityContext, productId);
			int progress = -1;
			if (d != null) {
				progress = (int) ProductViewHelper.getProgressPercent(d);
			}

			return progress;
		}

		@JavascriptInterface
		public void closePage() {
			if (webView != null) {
				webView.post(new Runnable() {

					@Override
					public void run() {
						if (webView != null && webView.canGoBack()) {
							webView.goBack();
						} else {
							onBackPressed();
						}
					}
				});
			} else {
				onBackPressed();
			}
		}

		@JavascriptInterface
		public void finishActivity() {
			finish();
		}

		@JavascriptInterface
		public void makeToast(String aa) {
			Toast.makeText(activityContext, aa, Toast.LENGTH_SHORT).show();
		}

		@JavascriptInterface
		public String getMobileName() {
			return AppPreferences.getMobileName(activityContext);
		}

		@JavascriptInterface
		public String getMobileRomVersion() {
			return NetworkUtils.getDisplayId();
		}

		@JavascriptInterface
		public int getColorOSVersion() {
			return NetworkUtils.getColorOsVersion();
		}

		@JavascriptInterface
		public String getAndroidReleaseVersion() {
			return NetworkUtils.getReleaseVersion();
		}

		@JavascriptInterface
		public  boolean isLogin() {
			return UserCenterHelper.isLoggedIn(activityContext);
		}

		@JavascriptInterface
		public void clipboardText(String copyedText) {
			ClipboardManager clipboard = (ClipboardManager) activityContext
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// Uses the text-only setText of ClipboardManager.
			clipboard.setText(copyedText);

		}

		@JavascriptInterface
		public void doStatis(final String params) {
			// params must be a JSON object string. The whole string is sent as the opt object. For
			// example, {"category":"c","name":"n"} gives category c and name n.
			try {
				final JSONObject data = new JSONObject(params);

				// Only checked while AppConfig.sendStats is on. The RuntimeException is not caught
				// by the JSONException handler below.
				if (AppConfig.sendStats) {
					if (!(data.has("category") && data.has("name"))) {
						Toast.makeText(HtmlViewerActivity.this,
								"Staits: WebView statis must have category and name ",
								Toast.LENGTH_SHORT).show();

						throw new RuntimeException("Staits: WebView statis must have category and name ");
					}
				}

				new StatisDispatcher(new StatisObjectFactory() {

					@Override
					public StatisConfiguration createStatisObject() {
						StatisConfiguration config = new StatisConfiguration.StatisConfigurationBuilder()
								.setCategory(data.optString("category")).setName(data.optString("name"))
								.setOptObj(params).build();
						// Web page events are not client events, so the "w_" prefix check is skipped.
						config.bypassClientCheck = true;
						return config;
					}

				}).dispatch(HtmlViewerActivity.this,
						StatisLogger.newDefaultTransInformation(null, getIntent()));
			} catch (JSONException e) {
				// Malformed JSON shows a toast that includes the raw params, and nothing is
				// dispatched.
				Toast.makeText(HtmlViewerActivity.this, "传入Json错误" + params, Toast.LENGTH_SHORT).show();
			}

		}

		@JavascriptInterface
		public void downloadByPidWithFromID(final long productId, final int fromId) {
			// Assigned before the post, so the request in openProduct uses this id, and the id
			// stays in effect for later downloads from this page.
			HtmlViewerActivity.this.fromId = fromId;
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					openProduct(productId, null);
				}
			});
		}

		@JavascriptInterface
		public int getButtonStatus(long productId) {
			ProductItem item = new ProductItem();
			item.productId = productId;
			return resolveButtonStatus(item, DownloadService.getSourceInfoMap(),
					DownloadService.getCachedTaskMap(), -1, null, 4);
		}
	}

	/**
	 * 红包相关的Js接口
	 */
	public class HappyMouthHandler {
		/**
		 * Opens the main menu with its tab extra set to "recommend". Always returns true.
		 */
		@JavascriptInterface
		public boolean jumpRedBagCenter() {
			Intent intent = new Intent(HtmlViewerActivity.this, MainMenuActivity.class);
			intent.putExtra("out_mainmenu_tab", "recommend");
			startActivity(intent);

			return true;
		}

		@JavascriptInterface
		public void showRedBagBuoy(final boolean isShow) {
			// Visibility changes are run on the UI thread because bridge calls arrive on another
			// thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isShow) {
						redBagBuoy.setVisibility(View.VISIBLE);
					} else {
						redBagBuoy.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	/**
	 * 后台接口
	 *
	 */
	public class MarketNMActionHandler {

		/**
		 * Same back behaviour as NMActionHandler.closePage.
		 */
		@JavascriptInterface
		public void closePage() {
			if (webView != null) {
				webView.post(new Runnable() {

					@Override
					public void run() {
						if (webView != null && webView.canGoBack()) {
							webView.goBack();
						} else {
							onBackPressed();
						}
					}
				});
			} else {
				onBackPressed();
			}

		}

		@JavascriptInterface
		public void startDetail(final long productId) {

			// Unlike openDetailAndDownload, this opens the detail page directly on the bridge
			// thread, without posting.
			ProductItem item = new ProductItem();
			item.productId = productId;

			openProductDetailActivity(item, true);
		}

		@JavascriptInterface
		public String getHtmlCertificateInfo() {
			// Returns the launching intent's extra as is, or null when the extra is absent.
			return getIntent().getStringExtra("extra_key_html_certificate");
		}

		@JavascriptInterface
		public boolean jumpActivity(String json) {
			// Hands the page's JSON to ContentChecker.jumpTo and returns its result.
			return ContentChecker.jumpTo(activityContext, json);
		}
	}

	/**
	 * The field names differ between the two types. For example, detail.iconUrl goes into
	 * item.packageName, detail.productId into item.timestamp and detail.payFlag into
	 * item.versionCode. resolveButtonStatus switches on versionCode when no download exists, and
	 * startPurchase copies packageName back into iconUrl.
	 */
	private void copyDetailToItem(ProductDetail detail, ProductItem item) {
		item.bannerUrl = detail.pic8Url;
		item.descriptionText = detail.descriptionText;
		item.sellerUrl = detail.sellerUrl;
		item.packageName = detail.iconUrl;
		item.downloadUrl = detail.title;
		item.versionName = detail.iconMd5;
		item.reviewCount = detail.reviewCount;
		item.timestamp = detail.productId;
		item.productType = detail.thumbnailCount;
		item.sellerType = detail.sellerType;
		item.versionLabel = detail.versionName;
		item.tagsText = detail.tagsText;
		item.versionCode = detail.payFlag;
		item.installCount = detail.installCount;
		item.categoryId = detail.fitErrorDetail;
	}

	private void openProductDetailActivity(ProductItem item, boolean startWithDownload) {
		Intent localIntent = new Intent(this, ProductDetailActivity.class);
		// SINGLE_TOP keeps a repeated open from stacking a second copy of the detail page on top
		// of itself.
		localIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		localIntent.putExtra("extra.key.product.item", (Parcelable) item);
		localIntent.putExtra("extra.key.enter.category",
				getIntent().getIntExtra("extra.key.enter.category", -1));
		localIntent.putExtra("extra.key.productdetail_start_with_download", startWithDownload);

		localIntent.putExtra("extra.key.intent.from", this.getDetailIntentFrom());
		localIntent.putExtra("extra.key.intent.from.index", this.getFromIndex(getIntent()));

		// Appends the path node "HDXQ" to the path carried by this page's intent, so the detail
		// page records where it was reached from.
		MarketUtils.appendPathNode(localIntent, getIntent(), "HDXQ");
		TransInformation transInfo = StatisLogger.newDefaultTransInformation(null, this.getIntent());
		localIntent.putExtra("extra.key.statis.intent", transInfo); // 统计分来源

		// A failed start is only printed and is not rethrown to the caller.
		try {
			startActivity(localIntent);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	final void startPurchase(ProductItem detail, int index) {
		// When no one is logged in, this only starts a login. The page has to trigger the purchase
		// again afterwards.
		if (!UserCenterHelper.isLoggedIn(activityContext)) {
			UserCenterHelper.login(this);
		} else {
			Intent intent = new Intent(activityContext, PurchaseActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

			ProductDetail product = new ProductDetail();
			product.appId = detail.productId;
			product.iconUrl = detail.packageName;
			intent.putExtra("extra.key.product.detail", (Parcelable) product);
			intent.putExtra("extra.key.resource.type", detail.resourceType);
			intent.putExtra("extra.key.enter.position", index);
			// Request code 10 is the code onActivityResult checks for the purchase result.
			startActivityForResult(intent, 10);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 10 is handled. super always runs afterwards.
		switch (requestCode) {
		case 10:
			// Result 100 downloads with the purchase's product name, transaction id, status,
			// quantity and order id. The item is found in itemCache by result.pointsCost.
			if (resultCode == 100) {
				PurchaseResult result = data.getParcelableExtra("PURCHASE_RESULT");
				if (result != null && itemCache.containsKey(result.pointsCost)) {
					ProductItem t = itemCache.get(result.pointsCost);

					startDownloadWithStats(t.productId, t.productName, t.appType, t.appSubType, t.vipType,
							result.productName, result.transactionId, t.packageName, t.sellerUrl, t.downloadUrl, "",
							t.versionName, t.reviewCount, result.status, result.quantity, result.orderId,
							result.message, t.descriptionText, fromId, -1, t.categoryId, t.sourceType);
				}
			} else if (resultCode == 103) {
				PurchaseResult result = data.getParcelableExtra("PURCHASE_RESULT");
				if (result != null && itemCache.containsKey(result.pointsCost)) {
					ProductItem t = itemCache.get(result.pointsCost);

					// Result 103 takes the same purchase path only when the result carries a
					// product name. Otherwise it downloads with the item's own file URL and an
					// empty token.
					if (result != null && !TextUtils.isEmpty(result.productName)) {
						startDownloadWithStats(t.productId, t.productName, t.appType, t.appSubType,
								t.vipType, result.productName, result.transactionId, t.packageName, t.sellerUrl,
								t.downloadUrl, "", t.versionName, t.reviewCount, result.status, result.quantity,
								result.orderId, result.message, t.descriptionText,
								fromId, -1, t.categoryId, t.sourceType);
					} else {
						startDownloadAndReport(t.productId, t.productName, t.appType, t.appSubType, t.vipType,
								t.fileUrl, "", t.packageName, t.sellerUrl, t.downloadUrl, t.bannerUrl, t.versionName,
								t.reviewCount, t.resourceType, 0, "", "", fromId,
								getIntent().getIntExtra(
										"extra.key.enter.category", -1),
								-1, t.timestamp, t.appFlag, null, t.descriptionText, t.categoryId, t.sourceType);
					}

				}
			}
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	void setupWebView() {
		// No view means no clients, no bridges and no load.
		if (webView == null) {
			return;
		}

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hides the overlay at the end of each page load.
				hideLoadingView();
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (newProgress == 100) {
					// At 100 percent, a page whose title equals blankText is stopped and the
					// overlay hidden once. stopped then stays true, so later pages are never
					// stopped this way.
					if (blankText.equalsIgnoreCase(view.getTitle())) {
						if (!stopped) {
							view.stopLoading();
							// 停止显示加载网页进度的界面
							hideLoadingView();
						}
						stopped = true;
					}
				}
			}

		});

		configureWebSettings(webView.getSettings());

		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		// These three names are the global objects that page scripts call, for example
		// android.getToken().
		webView.addJavascriptInterface(new NMActionHandler(), "android");
		webView.addJavascriptInterface(new HappyMouthHandler(), "happymouth"); // 给后台网页
		webView.addJavascriptInterface(new MarketNMActionHandler(), "oppo"); // 给后台网页

		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads are not fetched in the WebView. The URL is handed to an ACTION_VIEW
				// intent so another app can open it.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				if (activityContext != null) {
					activityContext.startActivity(intent);
				}
			}
		});

		// This call runs after the one above, so INSIDE_OVERLAY is the style in effect.
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setScrollContainer(false);

		webView.setFocusableInTouchMode(true);
		webView.setFocusable(true);
		webView.requestFocus();

		AppLog.logTimestamped("market", url);

		if (webView != null) {
			// Same post-or-run-directly pattern as the login reload, so the first load happens
			// even when post is refused.
			if (!webView.post(new Runnable() {
				@Override
				public void run() {
					showLoadingView();
					if (webView != null) {
						webView.loadUrl(url);
					}
				}
			})) {
				showLoadingView();
				webView.loadUrl(url);
			}
		}
	}

	private void registerLoginListener() {
		UserCenterHelper.loginWithCallback(this, loginListener);
	}

	private void initTitleAndView() {
		// The title is applied only when one was passed. onCreate has already collapsed the action
		// bar otherwise.
		if (!TextUtils.isEmpty(title)) {
			// 设置标题
			CharSequence titleStr = getIntent().getStringExtra("extra.key.title");
			setTitle(titleStr);
		}
		// Must run after setContentView. Before it the lookup returns null and setupWebView
		// returns early.
		webView = (WebView) findViewById(R.id.wv_web);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window resizes for the keyboard, and the keyboard starts hidden.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		activityContext = this;

		title = getIntent().getStringExtra("extra.key.title");
		url = getIntent().getStringExtra("extra.key.url");
		fromId = getIntentFrom();

		//如果没有标题，那么就隐藏ActionBar
		if (TextUtils.isEmpty(title)) {
			// Collapsed before setContentView, whenever there is no title.
			collapseActionBar();
		}

		setContentView(R.layout.activity_html_viewer);

		// 初始化标题和View
		initTitleAndView();
		// 配置Webview的相关设置
		setupWebView();

		// Visit statistics are recorded only for positive ids. The -1 default records nothing.
		int statsId = getIntent().getIntExtra("extra.key.intent.view.from", -1);
		if (statsId > 0) {
			StatsReporter.recordStatsAsync(this, statsId);
		}
	}

	protected int resolveButtonStatus(ProductItem t, HashMap<Long, AppDownloadItem> downloadItems,
			HashMap<Long, DownloadInfo> downloadInfos, int index, View view, int downloadAction) {
		// The page's items carry the package in versionName (copyDetailToItem, getButtonStatus).
		DownloadInfo download = DownloadActions.getDownloadInfo(t.productId, t.versionName, t.packageName, downloadInfos);
		int buttonStatus;

		if (download != null) {
			switch (download.status) {
			case 0:
			case 1:
				if (downloadAction == 2) {
					cancelDownload(t, index);
				}
				buttonStatus = 1;
				break;
			case 2:
			case 8:
				if (downloadAction == 3 || downloadAction == 1) {
					startDownload(t, index);
				}
				buttonStatus = 2;
				break;
			case 3:
				if (downloadAction != 4) {
					confirmDownload(activityContext, download, t, index, view);
				}
				buttonStatus = 3;
				break;
			case 4:
				buttonStatus = 4;
				break;
			case 5:
				// Returns 0 when the id is in the source map. In that case only action 1 does
				// anything, by re-entering the download check.
				if (downloadItems.containsKey(t.productId)) { // 正在升级
					if (downloadAction == 1) {
						openOrInstall(t, index, view);
					}
					buttonStatus = 0;
					break;
				}
				// True for every action except 4.
				if (downloadAction != 4 || downloadAction == 5) {
					// Type 0 opens the product with statistics. Type 1 hands the task to
					// handleTaskAction. Types 2 and 3 open the saved file as audio or image. Types
					// 1 to 3 require the SD card, and show a toast without it.
					switch (download.type) {
					case 0:
						if (download.status == 3) {
							if (NetworkUtils.isSdCardMounted()) {
								NotificationManager nm = (NotificationManager) activityContext
										.getSystemService(Context.NOTIFICATION_SERVICE);
								nm.cancel((int) download.pid);
								confirmDownload(activityContext, download, t, index, view);
							} else {
								showNoSdCardToast();
							}
						} else {
							DownloadActions.openProductWithStat(activityContext, download,
									StatisLogger.newDefaultTransInformation(null, getIntent())
									.setPosition("" + index)
									.setCategoryId("" + t.categoryId));
						}
						break;
					case 1:
						if (NetworkUtils.isSdCardMounted()) {
							DownloadActions.handleTaskAction(activityContext.getApplicationContext(), download.pid,
									download.packageName);
						} else {
							showNoSdCardToast();
						}
						break;
					case 2:
						if (NetworkUtils.isSdCardMounted()) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							Uri path = Uri.fromFile(DownloadActions.getFile(download.path, download.fileName));
							intent.setDataAndType(path, "audio/*");
							activityContext.startActivity(intent);
						} else {
							showNoSdCardToast();
						}
						break;
					case 3:
						if (NetworkUtils.isSdCardMounted()) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							Uri path = Uri.fromFile(DownloadActions.getFile(download.path, download.fileName));
							intent.setDataAndType(path, "image/*");
							activityContext.startActivity(intent);
						} else {
							showNoSdCardToast();
						}
						break;
					default:
						break;
					}
				}
				buttonStatus = 5;
				break;
			default:
				buttonStatus = 0;
				break;
			}
		} else {
			// No download record exists, so the choice rests on versionCode, which
			// copyDetailToItem fills from detail.payFlag. Values 2, 4 and 5 go to the purchase
			// flow unless the application already holds the id.
			switch (t.versionCode) {
			case 1:
			case 3:
				if (downloadAction == 1) {
					openOrInstall(t, index, view);
				}
				buttonStatus = 0;
				break;
			case 2:
			case 4:
			case 5:
				if (downloadAction == 1) {
					if (OPPOMarketApplication.containsId(t.productId)) {
						openOrInstall(t, index, view);
					} else {
						loginThenAct(t, index);
					}
				}
				buttonStatus = 0;
				break;
			default:
				buttonStatus = 0;
				break;
			}
		}

		return buttonStatus;
	}

	public void startDownloadAndReport(long productId, String productName, int appType, int appSubType,
			int vipType, String fileUrl, String purchaseToken, String packageName, String sellerUrl,
			String downloadUrl, String bannerUrl, String versionName, int reviewCount,
			int resourceType, int patchSize, String patchUrl, String patchMd5, int fromPage, int enterCategory,
			int position, long timestamp, int appFlag, View buttonView, String description, int categoryId,
			int sourceType) {
		// A missing keyword is sent as an empty string.
		String keyword = getIntent().getStringExtra("extra.key.keyword");
		if (TextUtils.isEmpty(keyword)) {
			keyword = "";
		}
		TransInformation localTransInfo = null;
		localTransInfo = StatisLogger.newDefaultTransInformation(null, getIntent())
				.setCategoryId("" + categoryId);
		StatisConfiguration statisConfigBuilder = new StatisConfiguration.StatisConfigurationBuilder()
				.setCategory(StatisChannel.DOWNLOAD.category).setName("download")
				.setOptObj("" + productId).setTransInfo(localTransInfo).build();

		// Builds a download statistic tagged with the category, then calls
		// DownloadService.startDownload with this page's path nodes.
		DownloadService.startDownload(getApplicationContext(), productId, productName, appType,
				appSubType, vipType, fileUrl, purchaseToken, packageName, sellerUrl, downloadUrl,
				bannerUrl, versionName, reviewCount, resourceType, patchSize, patchUrl, patchMd5, timestamp,
				fromPage, enterCategory, position, 0.0, keyword, "", appFlag, getPathNodesString(), description,
				categoryId, statisConfigBuilder);
	}

	protected void confirmDownload(Context context, DownloadInfo download, final ProductItem t, final int index,
			final View view) {
		// When the user confirms the dialog opened by DownloadActions.openFile, the download check
		// runs again through openOrInstall.
		DownloadActions.openFile(this, download, new DialogHelper.InfoDialogListener() {
			@Override
			public void onInfoDialogOK(int which) {
				openOrInstall(t, index, view);
			}
		});
	}

	@Override
	public void noDownloadProduct(ProductItem t, int index, View view) {
	}

	@Override
	public void startdownloadProduct(ProductItem product, int index, View view) {
		// Listener callback. openOrInstall gives this activity to
		// ProductViewHelper.startDownloadWithCheck as the listener.
		HashMap<Long, AppDownloadItem> diffInfos = DownloadService.getSourceInfoMap();
		AppDownloadItem file = null;

		String s_savefilefullname = null;
		long s_rollback = -1;

		// When the source map has an entry for the product, its cached download record is removed
		// first. The entry's downloadUrl is used as the file URL, the timestamp is 1, and the
		// entry's type, encrypt, key and subUrl take the resourceType and patch argument
		// positions.
		if (diffInfos.containsKey(product.productId)) {
			file = diffInfos.get(product.productId);
			MarketCacheStore.removeDownload(this, product.productId);
			s_savefilefullname = file.downloadUrl;
			s_rollback = 1;
			startDownloadAndReport(product.productId, product.productName, product.appType, product.appSubType,
					product.vipType, s_savefilefullname, null, product.packageName, product.sellerUrl,
					product.downloadUrl, product.bannerUrl, product.versionName, product.reviewCount,
					file.type, file.encrypt, file.key, file.subUrl,
					fromId, getIntent().getIntExtra("extra.key.enter.category", -1),
					-1, s_rollback, product.appFlag, view, product.descriptionText, product.categoryId,
					product.sourceType);
			// Pages entered with source 1018 also send a context payload, using the user id when
			// logged in and "-1" otherwise.
			if (fromId == 1018) {
				RequestSender.sendContextIdPayload(
						this,
						this,
						product.productId,
						UserCenterHelper.isLoggedIn(this)
								? UserCenterHelper.fetchUserId(this)
										: "-1",
										NetworkUtils.getAppChannel(this),
										1018,
										"",
										-1,
										getIntent().getIntExtra("extra.key.enter.category", -1),
										getPathNodesString(), product.categoryId);
			}
		} else {
			// Without a source map entry, the item's own file URL is used, with no patch.
			s_savefilefullname = product.fileUrl;
			startDownloadAndReport(product.productId, product.productName, product.appType, product.appSubType,
					product.vipType, s_savefilefullname, "", product.packageName, product.sellerUrl,
					product.downloadUrl, product.bannerUrl, product.versionName, product.reviewCount,
					product.resourceType, 0, "", "",
					fromId, getIntent().getIntExtra("extra.key.enter.category", -1),
					-1, product.timestamp, product.appFlag, view, product.descriptionText, product.categoryId,
					product.sourceType);
		}
	}

	@Override
	public void onBackPressed() {
		// Back steps through the web history before it leaves the activity.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onResume() {
		ActivityStack.getInstance().push(this);
		super.onResume();
	}

	@Override
	public void onReentered() {
	}

	@Override
	public void onBackgrounded() {
	}

	@Override
	public void onDestroy() {
		// The view is stopped, cleared and destroyed, then set to null, so late callbacks and
		// bridge calls see null instead of a destroyed view.
		ActivityStack.getInstance().remove(this);
		if (webView != null) {
			webView.stopLoading();
			webView.clearHistory();
			webView.clearView();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	protected void cancelDownload(ProductItem t, int index) {
		// Pauses the task by product id through DownloadService.pauseDownload.
		DownloadService.pauseDownload(activityContext.getApplicationContext(), t.productId);
	}

	@Override
	public void onWarningDialogCancel(int id) {
	}

	@Override
	public void onWarningDialogOK(int id) {
	}

	protected void openOrInstall(ProductItem t, int index, final View view) {
		// Passes this activity as the listener, so the helper can call back into
		// startdownloadProduct.
		ProductViewHelper.startDownloadWithCheck(this, t, index, view, this);
	}

	protected void startDownload(ProductItem t, int index) {
		DownloadService.startDownloadOrLimit(activityContext.getApplicationContext(), t.productId);
	}

	protected void loginThenAct(final ProductItem t, final int index) {
		// When the item's fit check passes, the purchase flow starts. Cancelling does nothing.
		t.handleFitAction(getRootActivity(), new ProductItem.ActionCallback() {
			@Override
			public void process() {
				startPurchase(t, index);
			}

			@Override
			public void processAfterCancel() {
			}
		});
	}

	public void showNoSdCardToast() {
		// Uses the application context for the toast.
		Toast.makeText(activityContext.getApplicationContext(), R.string.notify_nosdcard_for_opera,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void clientDidFailWithError(int requestType, int errorCode, String message, GenericRecord error) {
		// Failures of request types 8 and 37 show a download-failed toast. super handles every
		// type.
		switch (requestType) {
		case 8:
		case 37:
			Toast.makeText(this, R.string.download_failed, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		super.clientDidFailWithError(requestType, errorCode, message, error);
	}

	@Override
	public void clientDidGetResultObject(Object result, int entrance) {
		// Entrances 11 and 57 carry a ProductDetail. For example, if the page calls
		// downloadByPid(42), the response with appId 42 is cached and then resolved with action 1.
		// A second call with 42 skips the request, because openProduct finds the id in the cache.
		if (11 == entrance || 57 == entrance) {

			ProductDetail t = (ProductDetail) result;
			if (t.appId <= 0) {
				Toast.makeText(this, R.string.info_product_not_found, Toast.LENGTH_LONG).show();
			} else {
				ProductItem item = null;
				// An id that is already cached reuses the stored item, so the stored fields are
				// never replaced by a newer response.
				if (itemCache.containsKey(t.appId)) {
					item = itemCache.get(t.appId);
				} else {
					item = new ProductItem();
					item.productId = t.appId;

					copyDetailToItem(t, item);

					itemCache.put(item.productId, item);
				}
				resolveButtonStatus(item, DownloadService.getSourceInfoMap(), DownloadService.getCachedTaskMap(), -1,
						null, 1);
			}
		}

	}
}
