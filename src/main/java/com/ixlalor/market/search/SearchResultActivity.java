/*
 * Shows the search results for a keyword taken from the launching intent, requesting them in pages
 * of 20 and turning each tapped result into a download, pause, open or purchase action. Responses
 * come back through clientDidGetResultObject and clientDidFailWithError, keyed by operation code:
 * 9 for a result page and 117 for related products. A ViewAnimator switches between the loading or
 * error view, the list, the no-data view and a message view. A SearchResultController created in
 * initFields holds the list, adapter, paging state and related-product cache, so bindViews,
 * readIntentExtras and initFields must run before refreshData. The pageCounter exposure checker is
 * started and stopped with the activity's lifecycle and is scheduled after each response.
 */
package com.ixlalor.market.search;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import color.support.v7.app.AlertDialog;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.activity.BaseListActivity;
import com.ixlalor.market.activity.PurchaseActivity;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.cpd.exposure.ExposureManager;
import com.ixlalor.market.cpd.exposure.PageExposureEntry;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.download.StatusChangeListener;
import com.ixlalor.market.listener.ProductActionListener;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.model.ProductCatalogRecord;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.model.PurchaseResult;
import com.ixlalor.market.model.SearchResultExtItem;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisConfiguration;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.StatisticsHolder;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.out.SearchOutLauncher;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.SearchKeyBlockListener;
import com.ixlalor.market.util.StatusBarClickManager;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.widget.LoadingView;
import com.ixlalor.market.widget.NoDataView;

import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

/**
 * Implements StatusChangeListener so that DownloadService, once onResume sets this activity as its
 * primary listener, delivers download status changes to onStatusChange.
 */
public class SearchResultActivity extends BaseListActivity implements View.OnClickListener, StatusChangeListener {

	/**
	 * Dialog ids handled by onCreateDialog; ids 1 and 2 are handled there as literals.
	 */
	private static final int DIALOG_PROGRESS = 4;
	private static final int DIALOG_CHOOSE = 3;

	/**
	 * Matches the literal 10 passed to startActivityForResult in openPurchase, so onActivityResult
	 * can recognise the purchase result.
	 */
	private static final int REQUEST_PURCHASE = 10;
	public String screenSizeSetting;
	public int osVersion;
	public String mobileName;
	/**
	 * Filled by initFields as "short_long" in pixels whatever the orientation: a 1080x1920 display
	 * gives "1080_1920" in portrait and in landscape.
	 */
	public String screenSize = null;

	public ViewAnimator contentSwitcher;
	public LoadingView loadingView;
	public TextView noDataText;
	protected NoDataView noDataView;

	/**
	 * 0 when the intent has no extra. Selects the statistics code table in
	 * getStatisCodeForPosition and is sent with every search request.
	 */
	protected int searchType = 0;

	String keyword;
	/**
	 * -1L when the intent has no extra; requestSearchList sends it only with the first page.
	 */
	private long pid;

	/**
	 * Set by refreshData and cleared when operation 9 succeeds or fails, so loadMoreIfNeeded
	 * cannot send a second page request while one is pending.
	 */
	private boolean loading;
	boolean resumed = false;
	private SearchRecordModel recordModel;

	private AsyncImageLoader imageLoader;
	SearchResultController controller;

	/**
	 * Each entry pairs an exposure id with a checker; onCreate registers all three with
	 * pageCounter.
	 */
	PageExposureEntry allListener = new PageExposureEntry(7, new ProductExposureChecker(this));
	PageExposureEntry hotListener = new PageExposureEntry(8, new RecommendExposureChecker(this));
	PageExposureEntry recommendListener = new PageExposureEntry(49, new SearchResultItemExposureChecker(this));

	/**
	 * Registered with ExposureManager in onCreate and removed in onDestroy. Started in onCreate
	 * and onResume, stopped in onPause.
	 */
	com.ixlalor.market.cpd.exposure.ExposureChecker pageCounter = new com.ixlalor.market.cpd.exposure.ExposureChecker(11, null);

	/**
	 * initFields hands this listener to the controller.
	 */
	SearchResultController.ProductListListener adapterListener = new SearchResultListener(this);

	SearchResultHandler resultHandler = new SearchResultHandler();
	ProductActionListener purchaseListener = new ProductDownloadListener(this);
	ProductActionListener installListener = new SearchDownloadListener(this);
	/**
	 * The same object as resultHandler, not a separate handler.
	 */
	SearchResultHandler downloadListener = resultHandler;

	/**
	 * Creates the controller, so any method that touches controller, including refreshData, must
	 * run after this.
	 */
	private void initFields() {
		this.screenSizeSetting = AppPreferences.getScreenSize(this);
		this.osVersion = AppPreferences.getOsVersion(this);
		this.mobileName = AppPreferences.getMobileName(this);
		this.imageLoader = new AsyncImageLoader(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Comparing the sides puts the shorter one first, so the value does not change when the
		// device rotates.
		if (dm.heightPixels < dm.widthPixels) {
			this.screenSize = dm.heightPixels + "_" + dm.widthPixels;
		} else {
			this.screenSize = dm.widthPixels + "_" + dm.heightPixels;
		}
		// footView comes from the base list activity; the controller needs it to manage the
		// loading and retry footer.
		controller = new SearchResultController(this, imageLoader, footView);
		controller.listener = adapterListener;
	}

	/**
	 * Builds a "download" statistics record with the pid as its object and the position and
	 * category id as strings, then starts the download. Only items whose source is
	 * SearchResultExtItem.TYPE_EXTENDED get a tab id provider; all others pass null.
	 */
	final void startTrackedDownload(long pid, String appName, int apkFlag, int discountFlag, int coupon, String countryCode,
			String outCountryCode, String packageName, String versionName, String md5, String url, String iconUrl,
			int relatedProductFlag, int productNum, int statusSuperScript, String desc, String title, int resourceType, int adFlag,
			int position, long size, String originName, int displayType, int showExternalReasonsFlag, String imageUrl, String label,
			int from, int versionCode, int source) {
		TransInformation information = StatisLogger.newDefaultTransInformation(source == SearchResultExtItem.TYPE_EXTENDED ? new ResultTabIdProvider(
				this) : null, getIntent()).setPosition(position + "").setCategoryId(from + "");
		attachTransInfo(iconUrl, information);
		StatisConfiguration.StatisConfigurationBuilder statis = new StatisConfiguration.StatisConfigurationBuilder().setCategory(StatisticsHolder.DOWNLOAD.category);

		StatisConfiguration configuration = statis.setName("download").setOptObj(pid + "").setTransInfo(information).build();
		DownloadService.startDownload(getApplicationContext(), pid, appName, apkFlag, discountFlag, coupon, countryCode, outCountryCode,
				packageName, versionName, md5, url, iconUrl, relatedProductFlag, productNum, statusSuperScript, desc, title, size,
				resourceType, adFlag, position, 0.0, originName, "", showExternalReasonsFlag, imageUrl, label, from,
				configuration, source);

	}

	/**
	 * Like startTrackedDownload, but always uses a SearchTabIdProvider, adds the related product's
	 * id as "relative_pid" and passes no source argument to DownloadService.
	 */
	final void startRelativeDownload(long pid, String appName, int apkFlag, int discountFlag, int coupon, String countryCode,
			String outCountryCode, String packageName, String versionName, String md5, String url, String iconUrl,
			int relatedProductFlag, int productNum, int statusSuperScript, String desc, String title, int resourceType, int adFlag,
			int position, long size, String originName, int displayType, int showExternalReasonsFlag, String imageUrl, String label,
			int from, long relatedId) {
		TransInformation information = StatisLogger.newDefaultTransInformation(new SearchTabIdProvider(this), getIntent())
				.setPosition(position + "").setCategoryId(from + "").putExtra("relative_pid", relatedId + "");

		attachTransInfo(iconUrl, information);
		StatisConfiguration.StatisConfigurationBuilder statis = new StatisConfiguration.StatisConfigurationBuilder().setCategory(StatisticsHolder.DOWNLOAD.category);

		StatisConfiguration statisConfig = statis.setName("download").setOptObj(pid + "").setTransInfo(information)
				.build();
		DownloadService.startDownload(getApplicationContext(), pid, appName, apkFlag, discountFlag, coupon, countryCode, outCountryCode,
				packageName, versionName, md5, url, iconUrl, relatedProductFlag, productNum, statusSuperScript, desc, title, size,
				resourceType, adFlag, position, 0.0, originName, "", showExternalReasonsFlag, imageUrl, label, from,
				statisConfig);

	}

	final void showDownloadAction(final ProductItem item, final int position, final View view, final ProductActionListener listener) {
		ProductViewHelper.startDownloadWithCheck(this, item, position, view, listener);
	}

	/**
	 * Items without searchResultExt are started with SearchResultExtItem.TYPE_DEFAULT as their
	 * search type.
	 */
	private void startDownloadTask(final ProductItem item, int position, final String keyword) {
		final int searchType = item.searchResultExt != null ? item.searchResultExt.type : SearchResultExtItem.TYPE_DEFAULT;
		DownloadService.startSearchDownload(getApplicationContext(), item.productId, searchType, keyword);
	}

	/**
	 * Copies the external caller's package name, app name and match type from the intent into the
	 * statistics record. It does this only when s equals the package name carried by the intent,
	 * so a null s or a mismatch leaves the record unchanged.
	 */
	void attachTransInfo(String s, TransInformation localTransInformation) {
		Intent intent = getIntent();
		if (s != null && s.equals(SearchOutLauncher.getPackageName(intent))) {
			SearchOutLauncher.setPackageName(localTransInformation, s);
			SearchOutLauncher.setAppName(localTransInformation, SearchOutLauncher.getAppName(intent));
			SearchOutLauncher.setMatchType(localTransInformation, SearchOutLauncher.getMatchType(intent));
		}
	}

	/**
	 * Pauses the download rather than removing it, so a later tap in handleItemClick (status 2 or
	 * 8) can resume it.
	 */
	private void cancelDownload(ProductItem item, int position) {
		DownloadService.pauseDownload(getApplicationContext(), item.productId);
	}

	private void checkProductDetail(ProductItem item, int fromType) {
		item.handleFitAction(getRootActivity(), new ProductClickCallback(this, item, fromType));
	}

	/**
	 * Called from onCreate and onNewIntent, so every new intent logs a click and records the
	 * keyword again. Only search types 0, 3, 4 and 5 log a click, each with its own code; other
	 * types log nothing.
	 */
	private void readIntentExtras(Intent intent) {
		this.searchType = intent.getIntExtra("extra.key.intent.search.type", 0);
		this.keyword = intent.getStringExtra("extra.key.keyword");
		this.pid = intent.getLongExtra("extra.key.pid", -1L);
		if (this.searchType == 0) {
			StatisLogger.reportAdvClick(getBaseContext(), "16002", this.keyword);
		} else if (this.searchType == 4) {
			StatisLogger.reportAdvClick(getBaseContext(), "16007", this.keyword);
		} else if (this.searchType == 5) {
			StatisLogger.reportAdvClick(getBaseContext(), "16008", this.keyword);
		} else if (this.searchType == 3) {
			StatisLogger.reportAdvClick(getBaseContext(), "16012", this.keyword);
		}
		recordModel.sendRecord(keyword);
	}

	/**
	 * Asks for the next page once the visible count reaches a warm-up threshold. With 45 rows the
	 * threshold is 45-20 = 25. With 20 rows or fewer it is count/2-1, so 15 rows give 6 and 20
	 * rows give 9. It does nothing while a request is pending, while the footer shows retry, or
	 * when the controller has no more pages.
	 */
	final void loadMoreIfNeeded(int visibleCount) {
		int cellCount = controller.listView.getAdapter().getCount();
		final int spanCount = 20;
		int warmCount = (cellCount - spanCount > 0) ? cellCount - spanCount : (cellCount / 2 - 1);
		if (visibleCount >= warmCount && !loading && !ProductViewHelper.footerIsRetry(this) && controller.hasMorePages()) {
			refreshData();
		}
	}

	/**
	 * Returns -1 for every index. getStatisCodeForPosition uses that value to mean "no code".
	 */
	private int defaultStatisCode(int loadMoreIndex) {
		return -1;
	}

	/**
	 * Each of these tables maps positions 0 to 3 to four consecutive codes and falls back to -1
	 * for any other position.
	 */
	private int getAllTypeCode(int loadMoreIndex) {
		switch (loadMoreIndex) {
		case 0:
			return 1070;
		case 1:
			return 1071;
		case 2:
			return 1072;
		case 3:
			return 1073;
		}
		return defaultStatisCode(loadMoreIndex);
	}

	private int getHotTypeCode(int loadMoreIndex) {
		switch (loadMoreIndex) {
		case 0:
			return 1074;
		case 1:
			return 1075;
		case 2:
			return 1076;
		case 3:
			return 1077;
		}
		return defaultStatisCode(loadMoreIndex);
	}

	private int getRecommendTypeCode(int loadMoreIndex) {
		switch (loadMoreIndex) {
		case 0:
			return 1078;
		case 1:
			return 1079;
		case 2:
			return 1080;
		case 3:
			return 1081;
		}
		return defaultStatisCode(loadMoreIndex);
	}

	private int getSubjectTypeCode(int loadMoreIndex) {
		switch (loadMoreIndex) {
		case 0:
			return 1082;
		case 1:
			return 1083;
		case 2:
			return 1084;
		case 3:
			return 1085;
		}
		return defaultStatisCode(loadMoreIndex);
	}

	private int getTagTypeCode(int loadMoreIndex) {
		switch (loadMoreIndex) {
		case 0:
			return 1274;
		case 1:
			return 1275;
		case 2:
			return 1276;
		case 3:
			return 1277;
		}
		return defaultStatisCode(loadMoreIndex);
	}

	private int getSoftTypeCode(int loadMoreIndex) {
		switch (loadMoreIndex) {
		case 0:
			return 1278;
		case 1:
			return 1279;
		case 2:
			return 1280;
		case 3:
			return 1281;
		}
		return defaultStatisCode(loadMoreIndex);
	}

	private int getGameTypeCode(int loadMoreIndex) {
		switch (loadMoreIndex) {
		case 0:
			return 1282;
		case 1:
			return 1283;
		case 2:
			return 1284;
		case 3:
			return 1285;
		}
		return defaultStatisCode(loadMoreIndex);
	}

	private int getFreeTypeCode(int loadMoreIndex) {
		switch (loadMoreIndex) {
		case 0:
			return 1267;
		case 1:
			return 1268;
		case 2:
			return 1269;
		case 3:
			return 1270;
		}
		return defaultStatisCode(loadMoreIndex);
	}

	private int getPaidTypeCode(int loadMoreIndex) {
		switch (loadMoreIndex) {
		case 0:
			return 1286;
		case 1:
			return 1287;
		case 2:
			return 1288;
		case 3:
			return 1289;
		}
		return defaultStatisCode(loadMoreIndex);
	}

	/**
	 * Child indices used throughout: 0 is the loading or error view, 1 the result list, 4 the
	 * no-data view and 5 the message view.
	 */
	public void showResultList() {
		contentSwitcher.setDisplayedChild(1);
	}

	/**
	 * Resets the loading view before showing it, so a previous error view is not left on screen.
	 */
	public void showLoading() {
		this.loadingView.initLoadingView();
		contentSwitcher.setDisplayedChild(0);
	}

	public String getUsageKey() {
		return MarketUtils.joinWithDash(getIncomingPathNodes(), "SXTJ");
	}

	/**
	 * Products without an entry in DownloadService's source map get the plain status path.
	 * Products with one get the same path with an extra node appended by getStatusLabel.
	 */
	public String getDownloadLabel(long pid, int status) {
		if (!DownloadService.getSourceInfoMap().containsKey(pid)) {
			return getDownloadStatusText(status);
		}
		return getStatusLabel(status);
	}

	protected void handleDownloadedItem(Context context, DownloadInfo info, ProductItem item, int position, View view,
			ProductActionListener listener) {
		DownloadActions.openFile(this, info, new InfoDialogConfirmListener(this, item, position, view, listener));
	}

	/**
	 * Prefetch related products of current product if necessary.
	 */
	void loadRelatedProducts(ProductItem item) {
		// The related-product cache holds entries for at most 4 products. An item is fetched only
		// if it has a category (its related products) and is not cached yet.
		if (!MarketUtils.isEmptyValue(item.categoryName) && controller.relatedProducts.size() < 4
				&& !controller.relatedProducts.containsKey(item.productId)) {
			// Asks for 20 related products from offset 0. The reply arrives as operation 117 in
			// clientDidGetResultObject, which stores it in the controller cache checked above.
			RequestSender.sendSearchRelative(this, UserCenterHelper.fetchUserId(getApplicationContext()), item.productId, 20, 0,
					Build.VERSION.SDK_INT, mobileName, item.resourceType, keyword, getPathNodesString());
		}
	}

	/**
	 * A user who is not logged in is only sent to log in, and must tap again afterwards to reach
	 * the purchase screen.
	 */
	public void openPurchase(ProductItem pruduct, int position) {
		if (!UserCenterHelper.isLoggedIn(this)) {
			UserCenterHelper.login(this);
			return;
		}
		Intent intent = new Intent(this, PurchaseActivity.class);
		// 0x20000000 is Intent.FLAG_ACTIVITY_SINGLE_TOP.
		intent.setFlags(0x20000000);
		ProductDetail info = new ProductDetail();
		info.appId = pruduct.productId;
		info.iconUrl = pruduct.packageName;
		// The cast picks the Parcelable overload of putExtra.
		intent.putExtra("extra.key.product.detail", (Parcelable) info);
		intent.putExtra("extra.key.resource.type", pruduct.resourceType);
		intent.putExtra("extra.key.enter.position", position);
		intent.putExtra("extra.key.intent.from", getResourceType());
		// The request code equals REQUEST_PURCHASE, which onActivityResult handles.
		startActivityForResult(intent, 10);
	}

	public void handleItemClick(ProductItem product, HashMap<Long, AppDownloadItem> installedItems,
			HashMap<Long, DownloadInfo> downloadInfos, int position, View view, ProductActionListener listener, boolean b) {

		// With a known download, the action follows its status. Otherwise it follows
		// product.payCategory, and values outside the cases do nothing.
		DownloadInfo info = DownloadActions.getDownloadInfoByItem(product, downloadInfos);
		if (info != null) {
			// Statuses 0 and 1 pause the download. Statuses 2 and 8 resume it through
			// DownloadService and, when b is set, prefetch related products.
			switch (info.status) {
			case 0:
			case 1:
				cancelDownload(product, position);
				break;
			case 2:
			case 8:
				startDownloadTask(product, position, keyword);
				if (b) {
					loadRelatedProducts(product);
				}
				break;
			// Status 3 opens the downloaded file through DownloadActions. A confirm dialog, if one
			// appears, continues with the same item, position, view and listener.
			case 3:
				handleDownloadedItem(this, info, product, position, view, listener);
				break;
			// With status 5, an item that is in installedItems goes back through the checked
			// download flow. Any other item is handled according to the download's type.
			case 5:
				if (installedItems.containsKey(product.productId)) {
					showDownloadAction(product, position, view, listener);
					if (b) {
						loadRelatedProducts(product);
					}
				} else {
					switch (info.type) {
					case 0:
						if (info.status == 3) {
							if (NetworkUtils.isSdCardMounted()) {
								NotificationManager notifyMan = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
								notifyMan.cancel((int) info.pid);
								handleDownloadedItem(this, info, product, position, view, listener);
							} else {
								showNoSdcardToast();
							}
						} else {
							// The search keyword goes into the statistics extras under
							// "custom_key_word".
							Map<String, String> extraInfos = new HashMap<String, String>();
							extraInfos.put("custom_key_word", keyword);
							DownloadActions.openProductWithStat(this, info,
									StatisLogger.newDefaultTransInformation((TabIdProvider) null, getIntent()).setPosition(position + "")
											.setCategoryId(product.categoryId + "").putExtras(extraInfos));
						}
						break;
					// Types 1 to 3 all need mounted external storage, and show a toast without it.
					case 1:
						if (NetworkUtils.isSdCardMounted()) {
							DownloadActions.handleTaskAction(getApplicationContext(), info.pid, info.packageName);
						} else {
							showNoSdcardToast();
						}
						break;
					case 2:
						if (NetworkUtils.isSdCardMounted()) {
							if (NetworkUtils.isOppoSystem()) {
								DownloadActions.scanMediaFile(getApplicationContext(), info);
							} else {
								final Intent vedioIntent = new Intent("android.intent.action.VIEW");
								vedioIntent.setDataAndType(Uri.fromFile(DownloadActions.getFile(info.path, info.fileName)), "audio/*");
								startActivity(vedioIntent);
							}
						} else {
							showNoSdcardToast();
						}
						break;
					case 3:
						if (NetworkUtils.isSdCardMounted()) {
							Intent picIntent = new Intent("android.intent.action.VIEW");
							picIntent.setDataAndType(Uri.fromFile(DownloadActions.getFile(info.path, info.fileName)), "image/*");
							startActivity(picIntent);
						} else {
							showNoSdcardToast();
						}
						break;
					default:
						break;
					}
				}
				break;
			}
		} else {
			// Pay categories 1 and 3 always take the download flow. Categories 2, 4 and 5 take it
			// only when the application knows the product id, and otherwise go through the
			// product's fit action.
			switch (product.payCategory) {
			case 1:
			case 3:
				showDownloadAction(product, position, view, listener);
				if (b) {
					loadRelatedProducts(product);
				}
				break;
			case 2:
			case 4:
			case 5:
				if (OPPOMarketApplication.containsId(product.productId)) {
					showDownloadAction(product, position, view, listener);
					if (b) {
						loadRelatedProducts(product);
					}
				} else {
					checkProductDetail(product, position);
				}
				break;
			}
		}
	}

	/**
	 * Uses the code passed in the intent if there is one, else the code for the search type and position.
	 */
	public int getStatisCodeForPosition(int position) {
		// Worked example: with no "extra.key.intent.from" extra the code stays -1, so the table is
		// used, and searchType 1 at position 2 gives 1076. Position 7 or a searchType above 8
		// gives -1. An intent value of -1 is treated the same as a missing extra.
		int statisCode = defaultStatisCode(position);
		statisCode = getIntent().getIntExtra("extra.key.intent.from", statisCode);
		if (statisCode != defaultStatisCode(position)) {
			return statisCode;
		}
		switch (searchType) {
		case 0:
			return getAllTypeCode(position);
		case 1:
			return getHotTypeCode(position);
		case 2:
			return getRecommendTypeCode(position);
		case 3:
			return getSubjectTypeCode(position);
		case 4:
			return getTagTypeCode(position);
		case 5:
			return getSoftTypeCode(position);
		case 6:
			return getGameTypeCode(position);
		case 7:
			return getFreeTypeCode(position);
		case 8:
			return getPaidTypeCode(position);
		}
		return statisCode;
	}

	/**
	 * A null or empty message shows the animated no-data view. Otherwise the message goes into the
	 * message view's text. The text view is looked up through getCurrentView, so the child has to
	 * be switched first.
	 */
	protected void showSearchEmptyState(String msg) {
		if (TextUtils.isEmpty(msg)) {
			contentSwitcher.setDisplayedChild(4);
			noDataView.setMessage(R.string.search_result_no_find);
			noDataView.startAnim();
		} else {
			contentSwitcher.setDisplayedChild(5);
			TextView messageView = (TextView) contentSwitcher.getCurrentView().findViewById(R.id.tv_fit_desc);
			messageView.setText(msg);
		}
	}

	/**
	 * Uses the same base path as getPathNodesString, followed by a node for the status.
	 */
	public String getDownloadStatusText(int status) {
		return MarketUtils.appendNodeName(MarketUtils.joinWithDash(getIncomingPathNodes(), "SSSD"), status);
	}

	/**
	 * Errors share child 0 with the loading state.
	 */
	public void showError(String message) {
		this.loadingView.setErrorView(message);
		contentSwitcher.setDisplayedChild(0);
	}

	@Override
	public void clientDidFailWithError(int operation, int errorCode, String message, GenericRecord userData) {
		switch (operation) {
		case 9:
			loading = false;
			int headerCount = controller.listView.getHeaderViewsCount();
			int footerCount = controller.listView.getFooterViewsCount();
			if (controller.listView.getCount() - headerCount - footerCount > 0) {
				ProductViewHelper.showFooterRetry(this);
			} else {
				if (errorCode == Integer.MAX_VALUE) {
					showError(message);
				} else {
					showError(getString(R.string.warning_get_product_error_1));
				}
			}
			break;
		default:
			super.clientDidFailWithError(operation, errorCode, message, userData);
			break;
		}
	}

	@Override
	public void clientDidGetResultObject(Object object, int operation) {
		// Operation 66 is deliberately ignored.
		if (operation == 66) {
		} else if (operation == 9) {
			loading = false;
			ProductCatalog catalog = (ProductCatalog) object;
			// nextPage 0 means this is the first page, so the search event with the total hit
			// count is logged once per search.
			if (controller.nextPage == 0) {
				StatisConfiguration.StatisConfigurationBuilder builder = new StatisConfiguration.StatisConfigurationBuilder();
				builder.setCategory(StatisticsHolder.SEARCH.category).setName("event_search_result").setOptObj(keyword)
						.setValue(catalog.total);
				StatisLogger.reportConfig(getBaseContext(), builder, StatisLogger.newDefaultTransInformation((TabIdProvider) null, getIntent()));
			}

			// A state of -1 means nothing to show, and catalog.source is used as the empty-state
			// message. State 2 also prefetches related products for the first product in the page.
			int state = controller.setSearchResult(catalog, pid, keyword);
			if (state != -1) {
				if (state == 2) {
					loadRelatedProducts(catalog.productList.get(0));
				}
				showResultList();
			} else {
				showSearchEmptyState(catalog.source);
			}
			pageCounter.scheduleDefault();
		} else if (operation == 117) {
			ProductCatalogRecord catalogRecord = (ProductCatalogRecord) object;
			controller.onRelatedProductsLoaded(catalogRecord);
			// 8 is the id of hotListener, so only that entry is scheduled once the related
			// products arrive.
			pageCounter.scheduleExposureFor(8);
		}
	}

	public String getStatusLabel(int status) {
		return MarketUtils.joinWithDash(getDownloadStatusText(status), "LXGX");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_PURCHASE: {
			if (resultCode == 100 || resultCode == 103) {
				PurchaseResult purchaseResult = (PurchaseResult) data.getParcelableExtra("PURCHASE_RESULT");
				removeDialog(DIALOG_PROGRESS);
				ProductItem item = null;
				for (ProductItem product : controller.productPage.productList) {
					if (product.productId == purchaseResult.pointsCost) {
						item = product;
						break;
					}
				}
				if (item != null) {
					int index = controller.indexOfProduct(purchaseResult.pointsCost);
					showDownloadAction(item, index, null, purchaseListener);
					if (index != -1) {
						loadRelatedProducts(item);
					}
				}
			}
		}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_hint:
			if (loadingView.isNeedRetry()) {
				onLoadMore();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.activity_search_prodcut_result_2);
		// Shown inside the search screen's window, under its title: the bar it inherits stays hidden.
		if (isChild()) {
			// getSupportActionBar() comes from the base activity.
			getSupportActionBar().hide();
		}
		// Must come before readIntentExtras, which records the keyword through recordModel.
		recordModel = new SearchRecordModel(this, null, false);
		bindViews();
		readIntentExtras(getIntent());
		initFields();
		refreshData();
		pageCounter.addTarget(allListener);
		pageCounter.addTarget(hotListener);
		pageCounter.addTarget(recommendListener);
		ExposureManager.getInstance().addChecker(pageCounter);
		pageCounter.start();
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle bundle) {
		Dialog dialog = null;
		final Activity activity = getRootActivity();
		switch (id) {
		case DIALOG_PROGRESS:
			dialog = DialogHelper.createProgressDialog(activity, id, getString(R.string.connecting), true, null);
			break;
		case 1:
			dialog = DialogHelper.createProgressDialog(activity, id, getString(R.string.msg_ringtone_play_connect), true,
					new SearchResultAdapterListener(this));
			break;
		case 2:
			dialog = DialogHelper.createProgressDialog(activity, id, getString(R.string.msg_ringtone_play_connect), true,
					new SearchResultScrollListener(this));
			break;
		case DIALOG_CHOOSE:
			long pid = bundle.getLong("PID");
			final ProductItem product = controller.findProductById(pid);
			dialog = new AlertDialog.Builder(activity).setTitle(R.string.attention)
					.setMessage(getString(R.string.info_bind_out, DownloadActions.getResourceTypeName(getApplicationContext(), product.resourceType)))
					.setPositiveButton(R.string.buy, new PurchaseDialogClickListener(this, product))
					.setNegativeButton(R.string.cancel, null).setOnKeyListener(new SearchKeyBlockListener()).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public void onDestroy() {
		// Rounds productPage.index + 1 up to a multiple of 20 and reports one less. Index 39 gives
		// ceil(40/20) = 2 and reports 1; index 40 gives ceil(41/20) = 3 and reports 2.
		int pageIndex = (int) Math.ceil((controller.productPage.index + 1) / 20.0);
		StatsReporter.reportNextPageCount(keyword, pageIndex - 1);
		controller.release();
		super.onDestroy();
		ExposureManager.getInstance().removeChecker(pageCounter);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		showLoading();
		setIntent(intent);
		readIntentExtras(intent);
		if (controller != null) {
			controller.reset();
		}
		refreshData();
	}

	@Override
	public void onPause() {
		resumed = false;
		super.onPause();
		pageCounter.stop();
		StatusBarClickManager.getInstance().deleteObserver(observer);
	}

	@Override
	public void onResume() {
		resumed = true;
		DownloadService.setPrimaryListener(this);
		DownloadService.setStatusCheckEnabled(true);
		// Redraws any rows already loaded so they show download status changes that happened while
		// paused.
		if (controller.productPage.productList.size() != 0) {
			controller.adapter.notifyDataSetChanged();
		}
		super.onResume();
		pageCounter.start();
		// A new observer on each resume scrolls the list to the top when the status bar is
		// clicked.
		observer = new StatusBarClickManager.ListToTopObserver(controller.listView);
		StatusBarClickManager.getInstance().addObserver(observer);
	}

	private Observer observer = null;

	@Override
	public void onStatusChange(long id, int status, String message) {
		if (controller != null) {
			controller.dispatchDownloadMessage(id, status);
		}
		Activity prtActivity = getParent();
		if (prtActivity instanceof StatusChangeListener) {
			((StatusChangeListener) prtActivity).onStatusChange(id, status, message);
		}
	}

	@Override
	public String getPathNodesString() {
		return MarketUtils.joinWithDash(getIncomingPathNodes(), "SSSD");
	}

	@Override
	protected void onLoadMore() {
		int headerCount = this.controller.listView.getHeaderViewsCount();
		int footerCount = this.controller.listView.getFooterViewsCount();
		if (this.controller.listView.getCount() - headerCount - footerCount > 0) {
			ProductViewHelper.showFooterLoading(this);
		} else {
			showLoading();
		}
		refreshData();
	}

	public void bindViews() {
		contentSwitcher = (ViewAnimator) findViewById(R.id.va_center_area);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		loadingView.setOnClickListener(this);
		this.noDataText = (TextView) findViewById(R.id.tv_no_data);
		this.noDataText.setText(R.string.search_result_no_find);
		noDataView = (NoDataView) findViewById(R.id.view_no_data);
	}

	/**
	 * Sets the pending flag before the request goes out, so loadMoreIfNeeded cannot fire a
	 * duplicate meanwhile.
	 */
	public void refreshData() {
		loading = true;
		if (controller.listView != null) {
			controller.listView.setSelection(-1);
		}
		ProductViewHelper.showFooterLoading(this);
		requestSearchList();
	}

	public void requestSearchList() {
		// The page size of 20 matches the threshold in loadMoreIfNeeded and the divisor in
		// onDestroy. The two system properties are read with the fallback defaults shown.
		RequestSender.sendSearchRequest(this, 20, controller.nextPage, osVersion, android.os.SystemProperties.get(
				"ro.build.version.release", "2.2.2"), screenSize, mobileName, 3, keyword, UserCenterHelper.fetchUserId(this),
				android.os.SystemProperties.get("ro.oppo.theme.version", "3"), searchType, NetworkUtils.getAppChannel(this),
				controller.nextPage == 0 ? pid : -1L, SearchOutLauncher.getPackageName(getIntent()));
	}

	public void showNoSdcardToast() {
		Toast.makeText(getApplicationContext(), R.string.notify_nosdcard_for_opera, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sent as "extra.key.intent.from" to the purchase screen in openPurchase.
	 */
	protected int getResourceType() {
		return 1035;
	}

	/**
	 * Product action listener used both as resultHandler and as downloadListener. Starting a
	 * download goes through the item's fit action with a SearchResultStatisTask; the no-download
	 * callback does nothing.
	 */
	class SearchResultHandler implements ProductActionListener {

		final SearchResultActivity activity = SearchResultActivity.this;

		public long lastProductId = 0;

		@Override
		public void startdownloadProduct(ProductItem item, int position, View view) {
			item.handleFitAction(getRootActivity(), new SearchResultStatisTask(this, item, position));
		}

		@Override
		public void noDownloadProduct(ProductItem item, int position, View view) {
		}
	}
}
