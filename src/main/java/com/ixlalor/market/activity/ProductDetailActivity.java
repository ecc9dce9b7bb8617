/*
 * Shows one product's detail page, found either by numeric product id or by package name taken
 * from a parcelled item, a link or launcher extras. onCreate builds the layout, creates the
 * presenters, then reads the intent to set lookupMode, productKey or productItem and starts
 * ProductDetailLoadTask. The network callbacks either show an error, redirect, or hand a
 * ProductDetail to onDetailLoaded, which copies it onto productItem and binds every presenter.
 * buildCacheKey stores the cache key in classToken, and clientDidSerializeResultObject writes the
 * response under that key. onResume and onPause register and unregister the exposure checker, the
 * download listener and the status-bar observer as a pair.
 */
package com.ixlalor.market.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.cpd.exposure.ExposureChecker;
import com.ixlalor.market.cpd.exposure.ExposureManager;
import com.ixlalor.market.cpd.exposure.PageExposureEntry;
import com.ixlalor.market.download.StatusChangeListener;
import com.ixlalor.market.manager.ActivityStack;
import com.ixlalor.market.manager.StackedActivity;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.model.ProductException;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.out.ProductDetailOutLauncher;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.request.ResponseParser;
import com.ixlalor.market.search.SearchActivity;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.StatusBarClickManager;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.view.detail.AppInfoHeader;
import com.ixlalor.market.view.detail.CertificateBinder;
import com.ixlalor.market.view.detail.DetailPresenter;
import com.ixlalor.market.view.detail.ProductDownloadPresenter;
import com.ixlalor.market.view.loadview.LoadViewContract;
import com.ixlalor.market.view.loadview.PageLoadViewImp;
import com.ixlalor.market.view.loadview.ProductDetailPageLoadView;
import com.ixlalor.market.widget.ObservableScrollView;

import java.util.Observer;

import org.apache.commons.codec.binary.Base64;

public class ProductDetailActivity extends BaseActivity implements StatusChangeListener,
		StackedActivity {

	private static final int MSG_DETAIL_STATUS_CHANGE = 0;
	private AsyncImageLoader imageLoader;

	private String productKey;
	private String searchWord;

	private AppInfoHeader headerView;
	GridView gridView;
	ObservableScrollView scrollView;
	DetailPresenter bottomPartView;
	private CertificateBinder infoView;
	ProductDownloadPresenter relatedView;

	private PageLoadViewImp pageLoadView = null;

	protected ProductItem productItem;
	ProductDetail detail;
	protected ProductDownloadPresenter.DownloadOptions intentParams = null;

	// 1: the product is looked up by package name, 0: by product id
	private int lookupMode = 0;

	/**
	 * Recreated on each onResume and removed again in onPause, so only one scroll-to-top observer
	 * is registered while the page is visible.
	 */
	private Observer cacheObserver = null;

	private ObservableScrollView.OnMoveListener moveListener = new ProductDetailScrollListener(this);
	
	protected ExposureCheckable downloadCallback = new ProductDetailExposureChecker(this);
	/**
	 * Added to ExposureManager in onCreate and onResume, and removed in onPause and onDestroy; it
	 * is started and stopped together with the page.
	 */
	ExposureChecker downloadHelper = new ExposureChecker(33, new PageExposureEntry(34, downloadCallback));
	
	private void setDefaultTitle() {
		setTitle(R.string.eva_start_detail);
	}

	/**
	 * Guards reportDetailShown so the click report is sent once per activity, even if several
	 * detail responses arrive.
	 */
	boolean statisSent = false;

	/**
	 * Precondition: detail and intentParams are set. It also reveals the content view, so the
	 * first successful load is what hides the loading state.
	 */
	private void reportDetailShown() {
		if (!statisSent) {
			StatisLogger.reportProductClick(productItem,
					"" + detail.fitErrorDetail, "" + detail.fitType,
					intentParams.referrer,
					StatisLogger.newDefaultTransInformation(null, getIntent()));
			pageLoadView.showContentView(false);

			statisSent = true;
		}
	}

	/**
	 * Must run before anything else touches productItem or pageLoadView. A parcelled item that
	 * passes isItemValid gets the banner layout; anything else gets the plain layout.
	 */
	private View createContentView() {
		productItem = getProductItemExtra(getIntent());
		return isItemValid(productItem) ? createPageLoadView() : createPlainView();
	}

	private View createPageLoadView() {
		View v = LayoutInflater.from(getBaseContext()).inflate(
				R.layout.activity_product_detail_new, null);
		LinearLayout container = (LinearLayout) v.findViewById(R.id.container);
		// The banner is 350dp tall and is pulled up by a 79dp negative top margin, so it overlaps
		// the area above the container.
		float productDetailViewBannerHeight = 350.0F;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ProductViewHelper.dipToPx(getBaseContext(),
						productDetailViewBannerHeight));
		layoutParams.topMargin = -ProductViewHelper.dipToPx(getBaseContext(),
				79.0F);
		// The detail content is not added here; onDetailLoaded inflates it into pageLoadView only
		// after data arrives.
		pageLoadView = new ProductDetailPageLoadView(this, layoutParams);
		container.addView(pageLoadView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		pageLoadView.setOnClickRetryListener(retryListener);
		return v;
	}

	private View createPlainView() {
		View v = LayoutInflater.from(getBaseContext()).inflate(
				R.layout.activity_product_detail_new, null);
		LinearLayout container = (LinearLayout) v.findViewById(R.id.container);
		// Without a valid item there is nothing to preview, so the bottom part is inflated now and
		// the whole page is wrapped in PageLoadViewImp, which is returned as the root view instead
		// of v.
		container.addView(LayoutInflater.from(getBaseContext()).inflate(
				R.layout.view_product_detail_bottom_part, null),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		pageLoadView = new PageLoadViewImp(this, v);
		pageLoadView.setOnClickRetryListener(retryListener);
		return pageLoadView;
	}

	private LoadViewContract.RetryListener retryListener = new ProductDetailLoadRetryListener(this);

	// Builds the key under which the detail response is cached
	final String buildCacheKey() {
		// In package-name mode an empty productKey leaves classToken null, so
		// loadDetailFromStorage finds nothing. In id mode productItem must be non-null. Example:
		// product id 42 encodes the bytes of "ProductDetailActivity_42"; getSimpleName gives a
		// subclass its own keys.
		if (this.lookupMode == 1) {
			classToken = null;
			if (!TextUtils.isEmpty(productKey)) {
				classToken = new String(Base64.encodeBase64((getClass()
						.getSimpleName() + "_" + productKey).getBytes()));
			}
		} else {
			classToken = new String(Base64.encodeBase64((getClass()
					.getSimpleName() + "_" + productItem.productId).getBytes()));
		}
		return classToken;
	}

	Handler relatedViewRefreshHandler = new ProductDetailMessageHandler(this);

	/**
	 * An empty key returns null. If the typed page cache fails, it reads the raw bytes and parses
	 * them. A missing or unparsable entry is deleted so later loads do not hit it again.
	 */
	protected ProductDetail loadDetailFromStorage(Context context, String key) {
		ProductDetail detail = null;
		if (!TextUtils.isEmpty(key)) {
			try {
				detail = (ProductDetail) MarketUtils.readPageCache(context,
						key, 0);
			} catch (ProductException e) {
				try {
					byte[] byteArray = MarketCacheStore.getCacheContent(
							context, key, 0);
					if (byteArray == null) {
						AppLog.logTimestamped("market", "byte[] \u4e3anull");
						MarketCacheStore.removeCacheEntry(context, key, 0);
						detail = null;
					} else {
						detail = ResponseParser
								.parseProductDetail(byteArray);
					}
				} catch (Exception e2) {
					MarketCacheStore.removeCacheEntry(context, key, 0);
					detail = null;
					e2.printStackTrace();
				}
			}
		}
		return detail;
	}

	private void loadCachedDetail(Context ctx) {
		new ProductDetailLoadTask(this, ctx).execute();
	}

	/**
	 * When there is no productItem, one is built from the detail so the header and the download
	 * presenter always get an item.
	 */
	void bindDetail(ProductDetail detail) {
		if (productItem == null)
			productItem = copyDetailToItem(new ProductItem(), detail);
		headerView.updateItem(productItem, imageLoader);
		infoView.bind(detail);
		relatedView.bindProduct(productItem, intentParams);
		bottomPartView.bindDetail(detail, productItem, intentParams);
	}

	/**
	 * Requires packageName and discountLabel to be non-empty and productId to be positive. Only an
	 * item that passes is treated as enough to draw the header before the detail arrives.
	 */
	private boolean isItemValid(ProductItem pi) {
		return (pi != null
				&& !MarketUtils.isEmptyValue(pi.packageName)
				&& !MarketUtils.isEmptyValue(pi.discountLabel) && pi.productId > 0);
	}

	/**
	 * The content view is attached only once, on the first load; later loads reuse it. The gift
	 * loader is started only when thumbnailCount is positive.
	 */
	private void onDetailLoaded(ProductDetail detail) {
		if (isItemValid(productItem)) {
			if (pageLoadView.getContentView() == null) {
				pageLoadView.setContentView(
						R.layout.view_product_detail_bottom_part, null);
			}
		}
		if (productItem == null)
			productItem = new ProductItem();
		copyDetailToItem(productItem, detail);
		this.detail = detail;
		bindDetail(detail);

		setTitle(R.string.eva_start_detail);

		reportDetailShown();

		if (this.detail.thumbnailCount > 0) {
			bottomPartView.openGiftLoader(getBaseContext(),
					UserCenterHelper.fetchUserId(getBaseContext()),
					new long[] { this.detail.appId });
		}
	}

	/**
	 * Push ids of 0 or less, including the default -1, are ignored. Any failure while cancelling
	 * is swallowed so opening the page still works.
	 */
	private void cancelPushNotification(Intent intent) {
		try {
			int pushId = intent.getIntExtra("extra.key.push.id", -1);
			if (pushId > 0) {
				NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				nm.cancel(pushId);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Defaults when an extra is missing: intentFrom 1000, extraFlag 0, pendingRefresh false,
	 * enterPosition -1 and category -1. extraInfo is this page's path string from
	 * getPathNodesString.
	 */
	private ProductDownloadPresenter.DownloadOptions buildIntentParams(Intent intent) {
		ProductDownloadPresenter.DownloadOptions params = new ProductDownloadPresenter.DownloadOptions();
		params.referrer = intent.getStringExtra("extra.key.keyword");
		params.intentFrom = intent.getIntExtra("extra.key.intent.from", 1000);
		params.extraFlag = intent.getIntExtra("extra.key.intent.from.index", 0);
		params.pendingRefresh = intent.getBooleanExtra("extra.key.productdetail_start_with_download", false);
		params.enterPosition = intent.getIntExtra("extra.key.enter.position", -1);
		params.extraInfo = getPathNodesString();
		params.category = intent.getIntExtra("extra.key.enter.category", -1);

		return params;
	}

	// Reads the product id or package name from a link that opened this page
	private Uri parseIntentData(Intent intent) {
		// A null return means either no link or a rejected link; in the rejected case a toast is
		// shown and finish() has already been called.
		Uri data = intent.getData();
		String pidStr = null;
		if (data != null) {
			String host = data.getHost();
			// The test passes when the host is a suffix of the literal, since the literal is the
			// receiver of endsWith.
			if ("ProductDetail".endsWith(host)) {
				pidStr = data.getQueryParameter("pid");
				if (pidStr == null) {
					Toast.makeText(getBaseContext(),
							R.string.info_product_not_found, Toast.LENGTH_LONG)
							.show();
					finish();
					return null;
				} else {
					try {
						// Link launches read their source from "out_intent_from" and default to
						// 1022, overriding the value set by buildIntentParams.
						intentParams.intentFrom = getIntent()
								.getIntExtra(
										"out_intent_from",
										1022);
						// A pid that is not an integer reaches the catch below: it shows a toast
						// and finishes.
						int pid = Integer.parseInt(pidStr);
						productItem = new ProductItem();
						productItem.productId = pid;
					} catch (Exception e) {
						Toast.makeText(getBaseContext(),
								R.string.info_product_not_found,
								Toast.LENGTH_LONG).show();
						finish();
						return null;
					}

				}
			} else if ("details".endsWith(host)) {
				// A "market" scheme carries the package in "id"; every other scheme uses
				// "packagename".
				if ("market".equalsIgnoreCase(data.getScheme())) {
					productKey = data
							.getQueryParameter("id");
				} else {
					productKey = data
							.getQueryParameter("packagename");
				}
				searchWord = data
						.getQueryParameter("searchword");
				if (productKey == null) {
					Toast.makeText(getBaseContext(),
							R.string.info_product_not_found, Toast.LENGTH_LONG)
							.show();
					finish();
					return null;
				} else {
					lookupMode = 1;
					try {
						intentParams.intentFrom = getIntent()
								.getIntExtra(
										"out_intent_from",
										1022);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				Toast.makeText(getBaseContext(), R.string.info_product_not_found,
						Toast.LENGTH_LONG).show();
				finish();
				return null;
			}
			// Any accepted link marks the page so that going back returns to the launcher.
			activityHelper.backToLauncher = true;
		}
		return data;
	}

	private boolean parseIntentExtras(Intent intent) {
		boolean modeFound = false;
		intentParams.intentFrom = ProductDetailOutLauncher
				.getIntentFrom(intent);
		intentParams.pendingRefresh = ProductDetailOutLauncher
				.getStartDownload(intent);
		String packageName = ProductDetailOutLauncher.getPackageName(intent);
		if (!TextUtils.isEmpty(packageName)) {
			productKey = packageName;
			lookupMode = 1;
			modeFound = true;
		}
		// The pid is checked after the package name. When both are present, lookupMode ends as 0
		// while productKey stays set. Example: package "a.b" with pid 7 sends an id request for 7.
		long pid = ProductDetailOutLauncher.getPid(intent);
		if (pid > 0) {
			productItem = new ProductItem();
			productItem.productId = pid;
			lookupMode = 0;
			modeFound = true;
		}
		return modeFound;
	}

	private ProductItem getProductItemExtra(Intent intent) {
		return null == intent ? null : (ProductItem) intent.getParcelableExtra("extra.key.product.item");
	}

	/**
	 * Order matters: intentParams must exist before parseIntentData writes intentFrom, and
	 * pageLoadView, relatedView and headerView must already exist from onCreate. Extras are
	 * consulted only when neither a parcelled item nor a link gave a product.
	 */
	private void initFromIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			cancelPushNotification(intent);
			intentParams = buildIntentParams(intent);

			Uri data = parseIntentData(getIntent());
			if (productItem == null && data == null) {
				if (!parseIntentExtras(getIntent())) {
					Toast.makeText(getBaseContext(),
							R.string.info_product_not_found, Toast.LENGTH_LONG)
							.show();
					finish();
					return;
				}
			}

			setupNfcPush();

			setDefaultTitle();

			pageLoadView.showLoadingView();
			// A valid parcelled item lets the header and download bar draw at once while the
			// detail is still loading.
			if (isItemValid(productItem)) {
				relatedView.bindProduct(productItem, intentParams);
				headerView.updateItem(productItem, imageLoader);
			}
			loadCachedDetail(getBaseContext());
		}
	}

	private void initHelpers() {
		infoView = new CertificateBinder(this);
		headerView = new AppInfoHeader(this);
		relatedView = new ProductDownloadPresenter(this);
		bottomPartView = new DetailPresenter(this, imageLoader);
	}

	/**
	 * Needs API level 10 or higher. Without an NFC adapter it only logs and returns.
	 */
	private void setupNfcPush() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
				NfcAdapter adapter = NfcAdapter.getDefaultAdapter(getBaseContext());
				if (adapter == null) {
					AppLog.logTimestamped("market",
							"NFC is not available on this device.");
					return;
				}
				adapter.setNdefPushMessageCallback(new ProductDetailNfcMessageCallback(this), this);
				adapter.setOnNdefPushCompleteCallback(new ProductDetailNdefPushListener(this), this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the item unchanged when either argument is null. Otherwise it overwrites the item's
	 * fields from the detail, formats the download count through a string resource, and always
	 * sets sourceType to 1.
	 */
	public ProductItem copyDetailToItem(ProductItem productItem,
			ProductDetail detail) {
		if (productItem != null && detail != null) {
			productItem.productId = detail.appId;
			productItem.packageName = detail.iconUrl;
			productItem.timestamp = detail.productId;
			productItem.downloadUrl = detail.title;
			productItem.fileUrl = detail.fileUrl;
			productItem.versionName = detail.iconMd5;
			productItem.reviewCount = detail.reviewCount;
			productItem.screenshotUrl = detail.screenshotUrl;
			productItem.productType = detail.thumbnailCount;
			productItem.descriptionText = detail.descriptionText;
			productItem.discountLabel = detail.discountLabel;
			productItem.sellerType = detail.sellerType;
			productItem.fitType = detail.fitType;
			productItem.categoryName = detail.categoryName;
			productItem.versionCode = detail.payFlag;
			productItem.score = detail.rating;
			productItem.downloadCountText = this.getString(R.string.detail_download_count,
					detail.versionName);
			productItem.installCount = detail.installCount;
			productItem.fitErrorDialog = "" + detail.fitErrorDialog;
			productItem.expireTime = detail.updateTime;
			productItem.fitErrorDetail = "" + detail.fitErrorDetail;
			productItem.sourceType = 1;
			productItem.sizeText = detail.sizeText;
		}
		return productItem;
	}

	@Override
	public void clientDidFailWithError(int requestId, int resultCode, String msg, GenericRecord serverError) {
		// Errors replace the page only while nothing has been shown, so a failed refresh leaves an
		// already-bound detail on screen.
		if (this.detail == null) {

			// For this result code the message from the request layer is shown as it is; every
			// other code gets the generic product error text.
			if (resultCode == Integer.MAX_VALUE) {
				pageLoadView.showLoadErrorView(msg);
			} else {
				pageLoadView
						.showLoadErrorView(getString(R.string.warning_get_product_error_1));
			}
		}
		super.clientDidFailWithError(requestId, resultCode, msg, serverError);
	}

	@Override
	public void clientDidGetResultObject(Object responseData, int request) {
		ProductDetail detail = (ProductDetail) responseData;
		boolean noDetailShowing = this.detail == null;
		// Only a package-name lookup that came with a search word and got no usable appId is
		// redirected to a keyword search, and this page is then closed.
		if (lookupMode == 1
				&& !TextUtils.isEmpty(searchWord)
				&& (detail == null || detail.appId <= 0)) {
			// Unknown package: fall back to a search for the given word
			Uri marketUri = Uri.parse("oppomarket://detail_search"
					+ "?" + "keyword" + "=" + searchWord);
			Intent toBrowserintent = new Intent();
			toBrowserintent.setAction(Intent.ACTION_VIEW);
			toBrowserintent.setData(marketUri);
			startActivity(toBrowserintent);
			finish();
		} else {
			// In this branch, an id lookup that returns a non-positive appId closes the page,
			// while a package-name lookup shows the warning dialog instead.
			if (detail.appId <= 0 && productKey == null) {
				Toast.makeText(this, R.string.info_product_not_found,
						Toast.LENGTH_LONG).show();
				finish();
			} else if (detail.appId <= 0 && productKey != null) {
				relatedView.showWarningDialog(
						1, null);
			} else {
				AppLog.logTimestamped("market", "" + noDetailShowing);
				onDetailLoaded(detail);
			}
		}
	}

	@Override
	public void clientDidSerializeResultObject(Object responseData, int req) {
		super.clientDidSerializeResultObject(responseData, req);
		// classToken must already hold the key from buildCacheKey; the raw response is stored
		// under it for loadDetailFromStorage.
		MarketUtils.writePageCache(getBaseContext(), classToken, 0, responseData);
	}

	/**
	 * Both original and current ids default to 0 when there is no item. In id mode productItem
	 * must be non-null.
	 */
	public void requestDetail() {
		int originalProductId = (productItem == null ? 0 : productItem.originalProductId);
		int currentProductId = (productItem == null ? 0 : productItem.currentProductId);
		if (this.lookupMode == 1) {
			String referValue = AppPreferences
					.getScreenSize(ProductDetailActivity.this);
			int referValueVersionCode = AppPreferences
					.getOsVersion(ProductDetailActivity.this);
			String referRunningServer = AppPreferences
					.getMobileName(ProductDetailActivity.this);
			// Strips the marker from the stored productKey itself, e.g. "a.b?dbnewopen" becomes
			// "a.b", so later uses of productKey also see the cleaned value.
			productKey = productKey.replace("&dbnewopen", "").replace(
					"?dbnewopen", "");
			RequestSender.sendProductDetailByPackageName(
					this,
					productKey,
					originalProductId,
					currentProductId,
					UserCenterHelper
							.fetchUserId(ProductDetailActivity.this),
					referValueVersionCode,
					referValue,
					referRunningServer,
					NetworkUtils
							.getAppChannel(getBaseContext()),
					intentParams.intentFrom, intentParams.enterPosition,
					intentParams.category, intentParams.extraInfo);
		} else {
			RequestSender.sendProductDetail(this,
					-1,
					productItem.productId,
					originalProductId,
					currentProductId,
					UserCenterHelper
							.fetchUserId(ProductDetailActivity.this),
					NetworkUtils
							.getAppChannel(getBaseContext()),
					intentParams.intentFrom, intentParams.enterPosition,
					AppPreferences.getMobileName(this),
					AppPreferences.getOsVersion(this),
					intentParams.category, intentParams.extraInfo);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (relatedView != null) {
			relatedView.onActivityResult(requestCode, resultCode, data);
		}
		if (bottomPartView != null) {
			bottomPartView.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: createContentView sets pageLoadView and productItem, imageLoader must
		// exist before initHelpers passes it to DetailPresenter, and initFromIntent needs all of
		// these.
		super.onCreate(savedInstanceState);
		View contentView = createContentView();
		scrollView = (ObservableScrollView) contentView.findViewById(R.id.detail_scroll);
		scrollView.setOnMoveListener(moveListener);
		ExposureManager.getInstance().addChecker(downloadHelper);
		
		setContentView(contentView);
		imageLoader = new AsyncImageLoader(getBaseContext());
		initHelpers();
		initFromIntent();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (bottomPartView != null) {
			bottomPartView.onResume();
		}
		// Pairs with the push in onResume.
		ActivityStack.getInstance().remove(this);
		ExposureManager.getInstance().removeChecker(downloadHelper);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.action_search:
			openSearch();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	public void onPause() {
		downloadHelper.stop();
		ExposureManager.getInstance().removeChecker(downloadHelper);
		if (bottomPartView != null) {
			bottomPartView.stopGiftLoader();
		}
		if (bottomPartView != null && bottomPartView.infoDialog != null) {
			bottomPartView.infoDialog.pause();
		}
		// Paused here; onResume does not resume it in this class.
		imageLoader.pause(75);
		StatusBarClickManager.getInstance().deleteObserver(cacheObserver);
		super.onPause();
	}

	@Override
	public void onResume() {
		// Pushed on every resume; removal happens in onDestroy.
		ActivityStack.getInstance().push(this);
		if (null != relatedView) {
			relatedView.refreshState();
		}
		if (bottomPartView != null && bottomPartView.infoDialog != null) {
			bottomPartView.infoDialog.resume();
		}
		// Makes this activity receive download status changes through onStatusChange.
		DownloadService.setPrimaryListener(this);
		DownloadService.setStatusCheckEnabled(true);
		
		ExposureManager.getInstance().addChecker(downloadHelper);
		downloadHelper.start();
		
		if (bottomPartView != null) {
			bottomPartView.startGiftLoader();
		}
		cacheObserver = new StatusBarClickManager.ScrollToTopObserver(scrollView);
		StatusBarClickManager.getInstance().addObserver(cacheObserver);
		super.onResume();
	}

	@Override
	public void onStatusChange(long productId, int status, String errorMessage) {
		// Drops any refresh still queued, so a burst of status changes triggers one refresh of the
		// related view instead of one per change.
		if (relatedViewRefreshHandler.hasMessages(MSG_DETAIL_STATUS_CHANGE)) {
			relatedViewRefreshHandler.removeMessages(MSG_DETAIL_STATUS_CHANGE);
		}
		relatedViewRefreshHandler.sendEmptyMessage(MSG_DETAIL_STATUS_CHANGE);
		if (bottomPartView != null) {
			bottomPartView.onStatusChange(productId, status, errorMessage);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public String getPathNodesString() {
		// Adds this page's own node to the incoming path; buildIntentParams sends the result to
		// the server as extraInfo.
		return MarketUtils.joinWithDash(getIncomingPathNodes(), "YYXQ");
	}

	@Override
	public void onBackgrounded() {
		if (headerView != null) {
			headerView.recycleIcon();
		}
		if (bottomPartView != null) {
			bottomPartView.onPause();
		}
	}

	@Override
	public void onReentered() {
		if (headerView != null && productItem != null) {
			// Reloads the header icon that onBackgrounded recycled.
			headerView.loadIcon(productItem.downloadUrl, imageLoader);
		}
		if (bottomPartView != null) {
			bottomPartView.onStop();
		}
	}

	protected void openSearch() {
		Context ctx = getBaseContext();
		StatsReporter.recordStatsAsync(ctx, 16368);
		Intent intent = new Intent(ctx, SearchActivity.class);
		// The activity is started from the base context rather than from an Activity, and Android
		// requires FLAG_ACTIVITY_NEW_TASK in that case.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
		if (productItem != null) {
			StatsReporter.recordStatsText("19019", productItem.productId + "");
		}
	}
}
