/*
 * Runs a lottery screen that shows a grid of prize products next to a web page, and turns taps on
 * either one into downloads and prize draws. On start it requests the product catalog (result
 * 120), binds the grid, and loads the catalog's filter URL into the WebView. A tap on a product
 * with no download record starts the download check, records lastRequestTime, sends an award
 * request (result 121) and tells the page to animate through javascript drawPrize. The award
 * result is held until minDrawDelay has passed since the request, then handleDrawResult clears
 * drawing and opens the prize dialog. Message 1005 on the shared handler rebinds the grid whenever
 * drawing or a download status changes.
 */
package com.ixlalor.market.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import color.support.v7.app.AlertDialog;

import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.download.StatusChangeListener;
import com.ixlalor.market.listener.ProductActionListener;
import com.ixlalor.market.model.LotteryPrizeResultList;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.AppInfoRecord;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.LotteryPrizeResult;
import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisConfiguration;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.StatisticsHolder;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.theme.ThemeUtils;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.InstalledPackages;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.SearchKeyBlockListener;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.widget.LoadingView;
import com.ixlalor.market.widget.ProgressBar;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Several listener methods (scroll, item click, item selection) are empty. Download status
 * callbacks reach onStatusChange once onResume has registered this activity with DownloadService.
 */
public class NewYearLotteryActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener, ProductActionListener, StatusChangeListener {

	/**
	 * Set to this in onCreate, so it is null until then.
	 */
	Context context;
	protected TextView noDataView;
	protected LoadingView loadingView;
	WebView webView;
	private WebSettings webSettings;
	LinearLayout progressLayout;
	ViewAnimator animator;
	ImageView prizeIcon;
	protected GridView gridView;

	BaseAdapter adapter;
	protected AsyncImageLoader imageLoader;
	ProductCatalog catalog;
	String catalogUrl;
	/**
	 * Stops requestLotteryData from sending a second catalog request. It is cleared by a catalog
	 * result that has products and by any catalog failure.
	 */
	private boolean requesting = false;
	/**
	 * Set by onReceivedError together with failedUrl. While it is true, a later start or finish of
	 * that same URL clears the WebView. Loading a new catalog URL resets it.
	 */
	private volatile boolean loadFailed = false;
	private String failedUrl = "";
	/**
	 * Last award result from request 121. handleDrawResult reads it: id 1 means a prize was won,
	 * height 2 picks the virtual card dialog, size goes to the page and width is passed as the
	 * prize id. The 109 failure path reads it as well.
	 */
	AppInfoRecord prizeInfo;
	/**
	 * Time the award request was sent. Together with minDrawDelay it sets the earliest moment a
	 * draw result may be shown.
	 */
	long lastRequestTime;
	/**
	 * Dialog 5 is built only when this is non-empty; otherwise onCreateDialog returns null for id
	 * 5.
	 */
	String prizePassword = "";
	/**
	 * True from startDrawing until handleDrawResult or drawPrizeFailed. The adapter reads it to
	 * restyle buttons and to turn off clicks while a draw runs.
	 */
	boolean drawing = false;
	/**
	 * Minimum time in milliseconds between sending the award request and showing its result, so
	 * the draw animation runs at least this long.
	 */
	long minDrawDelay = 2000L;

	// 1003: refresh the product list, 1005: refresh download states, 1006: show the draw result
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Runs on the main thread, so grid rebinds and WebView calls made here are safe from
		// callbacks on other threads.
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 0:
				// Message 0 hides the progress area and shows the WebView.
				progressLayout.setVisibility(View.GONE);
				if (webView != null)
					webView.setVisibility(View.VISIBLE);
				break;
			case 1003:
				adapter.notifyDataSetChanged();
				break;
			case 1005:
				if (gridView != null) {
					// Drops every queued 1005 and rebinds once for all of them.
					handler.removeMessages(1005);
					adapter.notifyDataSetChanged();
				}
				break;
			case 1006:
				// If the result is still early, message 1006 is posted again after twice
				// minDrawDelay (4000 ms). Example: a result arrives 500 ms after the request and
				// is delayed 1500 ms; at 2000 ms this difference is 0, which is not above 0, so
				// handleDrawResult runs.
				if (minDrawDelay + lastRequestTime - System.currentTimeMillis() > 0)
					handler.sendEmptyMessageDelayed(1006, minDrawDelay * 2);
				else
					handleDrawResult();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Builds the custom title view: a prize icon, which result 122 shows or hides, and a link that
	 * opens NewYearLotteryMineActivity.
	 */
	private void initCustomTitle() {
		setTitle(getString(R.string.lottery_year_title));
		View titleView = LayoutInflater.from(this).inflate(R.layout.view_go_mine_prize, null);
		prizeIcon = (ImageView) titleView.findViewById(R.id.iv_has_lottery);
		TextView goMyPrize = (TextView) titleView.findViewById(R.id.tv_mine_prize);
		// A failure to apply the theme color is swallowed, so the title still shows with its
		// default text color.
		try {
			ThemeUtils.setTextColorFromTheme(this.context, goMyPrize, R.drawable.btn_mygoods_font);
		} catch (Exception e) {
		}
		goMyPrize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(NewYearLotteryActivity.this, NewYearLotteryMineActivity.class));
			}
		});
		setCustomView(titleView);
	}

	/**
	 * Used when the award request fails. The first drawPrize argument as this class uses it is 1
	 * when a draw starts, 2 with a result and 3 on failure.
	 */
	private void drawPrizeFailed() {
		drawing = false;
		handler.sendEmptyMessage(1005);
		webView.loadUrl("javascript:drawPrize(3,0)");
	}

	/**
	 * Needs prizeInfo to be set by result 121 first. On a win it passes size to the page, shows
	 * the virtual card dialog (height 2, with path as the card password) or else the claim dialog
	 * (a null password leads to dialog 9), and reveals the prize icon. Otherwise it shows dialog
	 * 11 and sends a result of 0 to the page.
	 */
	final void handleDrawResult() {
		drawing = false;
		handler.sendEmptyMessage(1005);
		if (prizeInfo.id == 1) {
			webView.loadUrl("javascript:drawPrize(2," + prizeInfo.size + ")");
			if (prizeInfo.height == 2) {
				showVirtualCardDialog(prizeInfo.title, prizeInfo.path);
			} else
				showPrizeResult(prizeInfo.title, null, prizeInfo.width, 0);
			prizeIcon.setVisibility(View.VISIBLE);
		} else {
			showDialogSafely(11);
			webView.loadUrl("javascript:drawPrize(2,0)");
		}
	}

	/**
	 * drawing is set before the page call, so any rebind queued earlier sees the drawing state.
	 */
	private void startDrawing() {
		drawing = true;
		webView.loadUrl("javascript:drawPrize(1,0)");
	}

	/**
	 * Linear search of the current catalog by productId. Returns null when no product has that id.
	 */
	private ProductItem findProductById(long appId) {
		for (ProductItem product : catalog.productList) {
			if (product.productId == appId)
				return product;
		}
		return null;
	}

	/**
	 * Sent with the catalog request and joined to the incoming path nodes for download statistics.
	 */
	public String getLotteryCode() {
		return "CJ15";
	}

	protected int getPageId() {
		return 1205;
	}

	/**
	 * Builds a statistics record named "download" that carries the position and top category as
	 * strings, then forwards everything to DownloadService.startDownload. In that call, 0.0, ""
	 * and "" fill fixed slots, and the joined path with the lottery code fills another.
	 */
	final void startPrizeDownload(long appId, String appName, int versionCode, int versionName,
			int fileSize, String downloadUrl, String md5Code, String iconUrl, String patchUrl,
			String patchMd5code, String packageName, String targetActivity, int appType,
			int updateType, int checkSum, String customUrl, String categoryInfo, long timestamp,
			int classId, int subClassId, int position, int binded, int feature,
			String remarkInfo, int topCategoryId, int parentType) {
		// Concatenating with "" turns the ints into the strings TransInformation expects, e.g.
		// position 3 becomes "3".
		String positionStr = "" + position;
		String categoryStr = "" + topCategoryId;

		TransInformation trans = StatisLogger.newDefaultTransInformation(null, getIntent())
				.setPosition(positionStr).setCategoryId(categoryStr);

		StatisConfiguration statistics = new StatisConfiguration.StatisConfigurationBuilder()
				.setCategory(StatisticsHolder.channel.category).setName("download")
				.setOptObj(appId + "").setTransInfo(trans).build();

		DownloadService.startDownload(context.getApplicationContext(),
				appId, appName, versionCode, versionName, fileSize, downloadUrl, md5Code,
				iconUrl, patchUrl, patchMd5code, packageName, targetActivity, appType, updateType,
				checkSum, customUrl, categoryInfo, timestamp, classId, subClassId, position, 0.0, "",
				"", feature,
				MarketUtils.joinWithDash(getIncomingPathNodes(), getLotteryCode()), remarkInfo,
				topCategoryId, statistics);
	}

	/**
	 * ProductActionListener callback. The download starts only from the process callback;
	 * cancelling does nothing.
	 */
	@Override
	public void startdownloadProduct(final ProductItem item, final int position, View currentView) {
		item.handleFitAction(getRootActivity(), new ProductItem.ActionCallback() {
			@Override
			public void process() {
				final ProductItem product = item;
				// Arguments reach DownloadService.startDownload by position, not by
				// startPrizeDownload's names: name, icon and package go to its slots for them.
				startPrizeDownload(product.productId, product.cpdJson, product.cpdId,
						product.cpdPositionId, -1, product.fileUrl, "",
						product.name, product.shortDesc, product.iconUrl, product.iconMd5,
						product.packageName, product.versionCode, product.appType, 0, "", "", product.fileSize,
						product.categoryId, product.subType, position, product.markedFlag,
						product.topCategoryId, product.headerMd5, product.categoryId, (int) product.appId);
			}

			@Override
			public void processAfterCancel() {
			}
		});
	}

	/**
	 * Each stage below may overwrite the text, style and displayed child set by the stage before
	 * it. The order is the payCategory case, then "open" for a buying, downloading or installed
	 * product, then the download status, then the lottery style. Later stages win, so reordering
	 * them changes the button. Status 5 only zeroes the progress and keeps the earlier text.
	 */
	public static void bindProductButton(Context context, ProductItem item, TextView directView,
			ViewAnimator animator, HashMap<Long, AppDownloadItem> buyingAppsMap,
			HashMap<Long, DownloadInfo> downloadingMap, boolean isLottery, boolean isDrawing) {
		// Null when the item has no entry in downloadingMap. progressPercent then stays 0 unless a
		// later stage sets it.
		DownloadInfo info = DownloadActions.getDownloadInfoByItem(item, downloadingMap);
		int progressPercent = 0;
		String directText = "";
		// The animator is made visible for every item, including those whose payCategory matches
		// no case.
		animator.setVisibility(View.VISIBLE);
		switch (item.payCategory) {
		case 1: {
			if (isDrawing) {
				directView.setTextAppearance(context, R.style.font_style_c4);
				animator.setDisplayedChild(2);
			} else {
				directView.setTextAppearance(context, R.style.font_style_d2);
				animator.setDisplayedChild(0);
			}
			directText = context.getString(R.string.download_lottery);
		}
			break;
		default:
			break;
		}

		if ((buyingAppsMap != null && buyingAppsMap.containsKey(item.productId))
				|| (downloadingMap != null && downloadingMap.containsKey(item.productId))
				|| InstalledPackages.containsPackage(item.packageName)) {
			directText = context.getString(R.string.download_open);
			directView.setTextAppearance(context, R.style.font_style_b8);
			animator.setDisplayedChild(2);
		}

		if (info != null) {
			progressPercent = (int) ProductViewHelper.getProgressPercent(info);
			int state = info.status;
			switch (state) {
			case 0:
				directText = ProductViewHelper.formatPercent(info);
				directView.setTextAppearance(context, R.style.font_style_d2);
				animator.setDisplayedChild(0);
				break;
			case 1:
				directText = context.getString(R.string.download_waiting);
				directView.setTextAppearance(context, R.style.font_style_d2);
				animator.setDisplayedChild(0);
				break;
			case 2:
				directText = context.getString(R.string.resume);
				directView.setTextAppearance(context, R.style.font_style_d2);
				animator.setDisplayedChild(0);
				break;
			case 3:
				directText = context.getString(R.string.downloaded);
				directView.setTextAppearance(context, R.style.font_style_d2);
				animator.setDisplayedChild(0);
				progressPercent = 100;
				break;
			case 4:
			case 6:
				directText = context.getString(R.string.installing);
				directView.setTextAppearance(context, R.style.font_style_d2);
				animator.setDisplayedChild(0);
				progressPercent = 100;
				break;
			case 5:
				progressPercent = 0;
				break;
			case 7:
				directText = context.getString(R.string.connectinging);
				directView.setTextAppearance(context, R.style.font_style_d2);
				animator.setDisplayedChild(0);
				break;
			case 8:
				directText = context.getString(R.string.retry);
				directView.setTextAppearance(context, R.style.font_style_s37dot5_b1);
				animator.setDisplayedChild(0);
				break;
			default:
				break;
			}
		}

		if (isLottery) {
			directView.setTextAppearance(context, R.style.font_style_c4);
			animator.setDisplayedChild(2);
		}

		directView.setBackgroundColor(0x00FFFFFF);
		directView.setText(directText);
		// The current child is cast to ProgressBar, so every child this method can display (0 and
		// 2) must be a ProgressBar, or the cast throws.
		ProgressBar progress = (ProgressBar) animator.getCurrentView();
		progress.setProgress(progressPercent);
	}

	/**
	 * Must run after setContentView and before initAdapter, which uses gridView. The page reaches
	 * NMActionHandler through the JavaScript name "android".
	 */
	void initWidgets() {
		initCustomTitle();
		webView = (WebView) findViewById(R.id.wv_lottery);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// The chrome client answers page prompts, and the view client keeps same-site links inside
		// this WebView.
		webView.setWebChromeClient(new NMChromeClient(this));
		webView.setWebViewClient(new NMWebViewClient());
		webView.addJavascriptInterface(new NMActionHandler(this), "android");
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
				// The page's download URL is parsed as a decimal product id and looked up in the
				// current catalog. Setting payCategory to 1 makes resolveDownloadAction start a
				// draw when no download exists yet.
				ProductItem item = findProductById(Long.parseLong(url));
				item.payCategory = 1;
				resolveDownloadAction(item, DownloadService.getSourceInfoMap(),
						DownloadService.getCachedTaskMap(), -1, null);
			}
		});
		// Settings are applied before any URL is loaded; the first load happens when the catalog
		// arrives.
		webSettings = webView.getSettings();
		configureWebSettings(webSettings);
		progressLayout = (LinearLayout) findViewById(R.id.ll_wv_progress);
		animator = (ViewAnimator) findViewById(R.id.va_center_area);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		loadingView.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gv_gridview);
		gridView.setOnScrollListener(this);
		gridView.setOnItemSelectedListener(this);
		gridView.setOnItemClickListener(this);
		noDataView = (TextView) findViewById(R.id.tv_no_data);
	}

	/**
	 * JavaScript is needed for the drawPrize and isJoin calls. LOAD_NO_CACHE makes each load fetch
	 * the page again.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebSettings(WebSettings webSet) {
		webSet.setJavaScriptEnabled(true);
		webSet.setSupportZoom(true);
		webSet.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSet.setDefaultTextEncodingName("utf-8");
		webSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSet.setNeedInitialFocus(true);
		webSet.setSavePassword(false);
	}

	@Override
	public void noDownloadProduct(ProductItem item, int position, View currentView) {

	}

	/**
	 * Only the product id reaches the service; position is not used.
	 */
	private void resumeItemDownload(ProductItem item, int position) {
		DownloadService.startDownloadOrLimit(getApplicationContext(), item.productId);
	}

	/**
	 * This activity is passed in as the ProductActionListener for the check.
	 */
	private void checkAndStartDownload(ProductItem product, int position, View view) {
		ProductViewHelper.startDownloadWithCheck(this, product, position, view,
				NewYearLotteryActivity.this);
	}

	/**
	 * removeDialog comes first because an Activity creates a managed dialog only once per id.
	 * Without it, a second win would show the first card's bundle.
	 */
	private void showVirtualCardDialog(String name, String virtualCardPWD) {
		Bundle b = new Bundle();
		b.putString("name", name);
		b.putString("virtualCardPWD", virtualCardPWD);
		removeDialog(7);
		showDialog(7, b);
	}

	/**
	 * An empty virtualPass opens claim dialog 9: OK sends the phone update and shows progress
	 * dialog 10, whose answer arrives as result 109. A failure callback re-enters this method with
	 * phone and addPhone in the name and password slots. A non-empty virtualPass opens result
	 * dialog 8 instead.
	 */
	final void showPrizeResult(String name, String virtualPass, int prizeId, int type) {
		Bundle b = new Bundle();
		b.putString("name", name);
		b.putInt("type", type);
		b.putInt("prizeId", prizeId);
		b.putString("description", virtualPass);
		if (TextUtils.isEmpty(virtualPass)) {
			DialogHelper.createPrizeEntityDialog(context, 9,
					new DialogHelper.UserDialogListener() {
						@Override
						public void onUserDialogOK(int option, String name, int prize_id, String phone,
								String addPhone) {
							RequestSender.sendUpdateUserPhone(NewYearLotteryActivity.this,
									name, phone, addPhone, prize_id);
							showDialogSafely(10);
						}

						@Override
						public void onUserDialogCancel(int option) {
						}

						@Override
						public void onUserDialogFail(int option, String phone, String addPhone,
								int errorCode, int type) {
							showPrizeResult(phone, addPhone, errorCode, type);
						}
					}, b);
		} else {
			removeDialog(8);
			showDialog(8, b);
		}
	}

	/**
	 * Uses the android.text ClipboardManager, which stores plain text only.
	 */
	private void copyToClipboard(String content) {
		((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
				.setText(content);
	}

	public void showNoSdCardToast() {
		Toast.makeText(getApplicationContext(), R.string.notify_nosdcard_for_opera,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * With a download record, status 2 or 8 resumes it, 3 asks to install through confirmDownload,
	 * and 5 with type 0 opens the product with statistics. Other statuses do nothing.
	 */
	protected void resolveDownloadAction(ProductItem item, HashMap<Long, AppDownloadItem> appsMap,
			HashMap<Long, DownloadInfo> downloadMap, int position, View currentView) {
		DownloadInfo info = DownloadActions.getDownloadInfoByItem(item, downloadMap);
		if (info != null) {
			int status = info.status;
			switch (status) {
			case 2:
			case 8:
				resumeItemDownload(item, position);
				break;
			case 3:
				confirmDownload(this, info, item, position, currentView);
				break;
			case 5:
				switch (info.type) {
				case 0:
					if (info.status == 3) {
						if (NetworkUtils.isSdCardMounted()) {
							NotificationManager notificationMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
							notificationMgr.cancel((int) info.pid);
							confirmDownload(this, info, item, position, currentView);
						} else {
							showNoSdCardToast();
						}
					} else {
						TransInformation trans = StatisLogger
								.newDefaultTransInformation(null, getIntent())
								.setPosition(position + "").setCategoryId(item.categoryId + "");
						DownloadActions.openProductWithStat(this, info, trans);
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		} else {
			// With no download record, payCategory 1 or 3 starts the download check and a lottery
			// draw together.
			switch (item.payCategory) {
			case 1:
			case 3: {
				checkAndStartDownload(item, position, currentView);
				// The timestamp is taken before the request is sent, so the minimum draw time is
				// measured from the request itself.
				lastRequestTime = System.currentTimeMillis();
				RequestSender.sendNewYearAward(this, UserCenterHelper.fetchUserId(context),
						item.productId, NetworkUtils.getAppChannel(context));
				// The message is queued, so the rebind runs after startDrawing has set drawing to
				// true and buttons show the drawing style.
				handler.sendEmptyMessage(1005);
				startDrawing();
			}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Grid adapter over the catalog's product list. ViewHolders are kept under tag_first so reused
	 * rows skip the view lookups.
	 */
	private class ProductAdapter extends BaseAdapter implements View.OnClickListener {
		private List<ProductItem> products;
		Context context;
		long tagValue;

		public ProductAdapter(Activity context, List<ProductItem> data) {
			this.context = context;
			this.products = data;
		}

		@Override
		public int getCount() {
			return this.products.size();
		}

		@Override
		public Object getItem(int position) {
			return products.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; rows are told apart by position and by the ProductItem tags.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.grid_item_prize_product, null, false);
				holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name_rec);
				holder.size = (TextView) convertView.findViewById(R.id.tv_size_rec);
				holder.button = (TextView) convertView.findViewById(R.id.btn_download_rec);
				holder.progress = (View) convertView.findViewById(R.id.pb_download);
				convertView.setTag(R.id.tag_first, holder);
			} else {
				holder = (ViewHolder) convertView.getTag(R.id.tag_first);
			}

			ProductItem item = (ProductItem) getItem(position);
			// Used only to decide which rows stay clickable while a draw runs.
			DownloadInfo download = MarketCacheStore.getDownloadById(context, item.productId);
			// markType 0 marks a lottery row. Its button text is replaced below by a date and its
			// progress view takes no clicks.
			boolean isLottery = item.markType == 0;
			bindProductButton(context, item, holder.button, (ViewAnimator) holder.progress,
					DownloadService.getSourceInfoMap(), DownloadService.getCachedTaskMap(),
					isLottery, drawing);

			imageLoader.displayImage(item.iconUrl,
					new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(holder.icon), false, true);
			holder.icon.setTag(item);
			holder.name.setText(item.name);
			// The size is multiplied by 1024 before formatting, e.g. 2048 becomes 2097152.
			holder.size.setText(MarketUtils.formatFileSize(item.fileSize * 1024L));
			holder.progress.setTag(item);
			// Set here first; the branches below may clear or keep it.
			holder.progress.setOnClickListener(this);
			if (!isLottery) {
				// while drawing, only paused or failed downloads stay clickable
				if (drawing && !(download != null && (download.status == 2
						|| download.status == 8)))
					holder.progress.setOnClickListener(null);
				else
					holder.progress.setOnClickListener(this);
			} else {
				holder.progress.setOnClickListener(null);
				// detailText holds epoch milliseconds. If it cannot be parsed the value stays 0,
				// and the date shown is that of time 0 in the device's time zone.
				long dealTime = 0;
				try {
					dealTime = Long.parseLong(item.detailText);
				} catch (Exception e) {
				}
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(dealTime);
				// Calendar.MONTH counts from zero, so 1 is added, e.g. March gives 2 and is shown
				// as 3.
				String btnText = getString(R.string.lottery_date, (cal.get(Calendar.MONTH) + 1),
						cal.get(Calendar.DAY_OF_MONTH));
				holder.button.setText(btnText);
			}
			// tagValue is stored under tag_second on every row view.
			convertView.setTag(R.id.tag_second, tagValue);
			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			TextView name;
			TextView size;
			TextView button;
			View progress;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pb_download:
			case R.id.btn_download_rec:
				ProductItem item = (ProductItem) v.getTag();
				if (item != null)
					resolveDownloadAction(item, DownloadService.getSourceInfoMap(),
							DownloadService.getCachedTaskMap(), products.indexOf(item), null);
				break;
			}
		}
	}

	/**
	 * Installs an adapter over an empty catalog so the grid has one before data arrives. Result
	 * 120 replaces both the catalog and the adapter.
	 */
	void initAdapter() {
		this.imageLoader = new AsyncImageLoader(this);
		catalog = new ProductCatalog();
		adapter = new ProductAdapter(this, catalog.productList);
		gridView.setAdapter(adapter);
	}

	/**
	 * Shows the loading view and sends the catalog request. The answer comes back as page 120
	 * through clientDidGetResultObject or clientDidFailWithError.
	 */
	public void requestLotteryData() {
		if (!requesting) {
			resetLoading();
			requesting = true;
			RequestSender.sendNewYearList(NewYearLotteryActivity.this,
					NetworkUtils.getAppChannel(context), AppPreferences.getOsVersion(context),
					AppPreferences.getMobileName(context), getLotteryCode());
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The hint view retries only when the loading view is in its retry state.
		case R.id.tv_hint:
			if (loadingView != null && loadingView.isNeedRetry()) {
				retryLoad();
			}
			break;
		}
	}

	protected void retryLoad() {
		resetLoading();
		requestLotteryData();
	}

	/**
	 * The order matters: widgets must exist before the adapter, and the adapter before the request
	 * whose result replaces it. The user award request answers as page 122.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_newyear);
		context = this;
		initWidgets();
		initAdapter();
		requestLotteryData();
		RequestSender.sendUserAwards(this, UserCenterHelper.fetchUserId(context));
		StatsReporter.recordStatsAsync(context, 16310);
	}

	@Override
	public void onResume() {
		// Registering here routes status changes to onStatusChange. The rebind picks up any
		// download changes made while the activity was paused.
		DownloadService.setPrimaryListener(this);
		if (adapter != null)
			adapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Every status change queues a rebind through 1005, and message 1005 folds queued rebinds into
	 * one. Status 7 also asks the page to run isJoin.
	 */
	@Override
	public void onStatusChange(long pid, int status, String msg) {
		handler.sendEmptyMessage(1005);
		if (status == 7 && webView != null)
			webView.loadUrl("javascript:isJoin()");
	}

	/**
	 * Its own handler shows the WebView again shortly after a page finishes; the delay depends on
	 * screen height.
	 */
	public class NMWebViewClient extends WebViewClient {
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					progressLayout.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
				}
			}
		};

		/**
		 * Stops the load and hides both the progress area and the WebView, so a page that failed
		 * is not shown half-loaded.
		 */
		private void clearWebView(WebView view) {
			view.stopLoading();
			view.clearHistory();
			view.clearView();
			progressLayout.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);
		}

		private boolean isCatalogPage(String url) {
			if (TextUtils.isEmpty(catalogUrl) || TextUtils.isEmpty(url))
				return false;
			Uri base = Uri.parse(catalogUrl);
			Uri target = Uri.parse(url);
			String host = target.getHost();
			String scheme = target.getScheme();
			return host != null && scheme != null && host.equalsIgnoreCase(base.getHost())
					&& scheme.equalsIgnoreCase(base.getScheme());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Same-site links load inside this WebView. Any other URL goes to a browsable intent,
			// and a failure to start it is only logged. Both paths return true, so the WebView
			// never loads the URL by itself.
			if (isCatalogPage(url)) {
				view.loadUrl(url);
				return true;
			}
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// A finish for the URL that last failed clears the view. Any other finish shows the
			// WebView at once and again after 500 ms on screens under 500 pixels high, or after
			// 150 ms otherwise.
			if (loadFailed && failedUrl.equals(url))
				clearWebView(view);
			else {
				progressLayout.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				if (MarketUtils.getScreenHeight(context) < 500)
					handler.sendEmptyMessageDelayed(0, 500);
				else
					handler.sendEmptyMessageDelayed(0, 150);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The progress area is shown for each new load; a restart of the URL that last failed
			// is cleared right away.
			progressLayout.setVisibility(View.VISIBLE);
			if (loadFailed && failedUrl.equals(url))
				clearWebView(view);
		}

		@Override
		public void onReceivedError(WebView webView, int errorCode, String description,
				String failingUrl) {
			// Records the failing URL so onPageStarted and onPageFinished can recognise it. The
			// progress area is hidden here only when there is no network; the toast reports that
			// case.
			loadFailed = true;
			NewYearLotteryActivity.this.webView.setVisibility(View.GONE);
			failedUrl = failingUrl;
			if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				Toast.makeText(getApplicationContext(), R.string.notify_no_network,
						Toast.LENGTH_LONG).show();
				progressLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
				String realm) {
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
		}
	}

	/**
	 * Static, so it holds only the Context passed in.
	 */
	public static class NMChromeClient extends WebChromeClient {
		private Context context;

		public NMChromeClient(Context context) {
			super();
			this.context = context;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
				final JsPromptResult result) {
			// onJsPrompt shows a native input dialog. It cannot be cancelled by the back key, so
			// the prompt is always answered through OK (confirm with the typed text) or Cancel.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(message);
			final EditText editText = new EditText(context);
			builder.setView(editText);
			builder.setCancelable(false);
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.confirm(editText.getText().toString());
				}
			});
			builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			builder.create();
			builder.show();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}

	public class NMActionHandler {
		private Context context;

		private NMActionHandler(Context context) {
			super();
			this.context = context;
		}

		/**
		 * Opens HtmlViewerActivity with the title and url extras; a failure to start it is only
		 * logged.
		 */
		@JavascriptInterface
		public void goToUrl(String url, String title) {
			try {
				Intent intent = new Intent(context, HtmlViewerActivity.class);
				intent.putExtra("extra.key.title", title);
				intent.putExtra("extra.key.url", url);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Sends the URI to any browsable handler; parse or start failures are only logged.
		 */
		@JavascriptInterface
		public void startUrlIntent(String uri) {
			try {
				Uri intent_uri = Uri.parse(uri);
				Intent intent = new Intent(Intent.ACTION_VIEW, intent_uri);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void closePage() {
			finish();
		}
	}

	/**
	 * Child 0 of the animator holds the loading view, so its error message becomes visible.
	 */
	public void showErrorState(String message) {
		if (loadingView != null) {
			loadingView.setErrorView(message);
		}
		if (animator != null) {
			animator.setDisplayedChild(0);
		}
	}

	protected void confirmDownload(Context context, final DownloadInfo info,
			final ProductItem item, final int position, final View clickedView) {
		// onInstall restarts the draw animation only for payCategory 1. onOpen maps prizeFlag 0 to
		// payCategory 1 and anything else to 2, then runs the download check again.
		DownloadActions.openFile(this, info, new DialogHelper.InfoDialogListener() {

			public void onInstall() {
				switch (item.payCategory) {
				case 1: {
					handler.sendEmptyMessage(1005);
					startDrawing();
				}
					break;
				default:
					break;
				}
			}

			@Override
			public void onInfoDialogOK(int option) {
				if (item.markType == 0)
					item.payCategory = 1;
				else
					item.payCategory = 2;
				checkAndStartDownload(item, position, clickedView);
			}
			
			// Uninstall from the open-file dialog takes no action here.
			public void onUninstall() {
				
			}
		});
	}

	/**
	 * pageIndex selects the request: 121 award draw, 120 catalog, 122 user awards, 109 phone
	 * submission.
	 */
	@Override
	public void clientDidGetResultObject(final Object resultObject, int pageIndex) {
		super.clientDidGetResultObject(resultObject, pageIndex);
		switch (pageIndex) {
		case 121:
			AppInfoRecord prize = (AppInfoRecord) resultObject;
			prizeInfo = prize;
			// keep the drawing animation running for at least minDrawDelay
			if (System.currentTimeMillis() - lastRequestTime < minDrawDelay)
				handler.sendEmptyMessageDelayed(1006,
						lastRequestTime + minDrawDelay - System.currentTimeMillis());
			else
				handleDrawResult();
			break;
		case 120:
			// A new adapter is made because the old one still holds the previous list. Content is
			// shown only if the loading child is still up. catalog.filter becomes the page URL,
			// and loadFailed is reset so an earlier failure does not clear the new page.
			catalog = (ProductCatalog) resultObject;
			if (catalog.productList.size() > 0) {
				if (animator.getDisplayedChild() == 0)
					showContent();
				requesting = false;
				adapter = new ProductAdapter(this, catalog.productList);
				gridView.setAdapter(adapter);
				handler.sendEmptyMessage(1003);
				catalogUrl = catalog.filter;
				loadFailed = false;
				webView.loadUrl(catalogUrl);
			} else {
				// An empty catalog shows child 2 and leaves requesting set.
				showEmpty();
			}
			break;
		case 122:
			LotteryPrizeResultList activities = (LotteryPrizeResultList) resultObject;
			// The prize icon is shown only when the user already has at least one award.
			if (activities == null || activities.items.size() <= 0)
				prizeIcon.setVisibility(View.GONE);
			else
				prizeIcon.setVisibility(View.VISIBLE);
			break;
		case 109:
			// resultCode 0 passes the phone number the prize goes to, which opens dialog 8 when it
			// is non-empty. Any other code passes "" and so shows claim dialog 9 again.
			LotteryPrizeResult prizeResult = (LotteryPrizeResult) resultObject;
			// Closes the "submitting" progress dialog opened by the claim dialog's OK.
			removeDialog(10);
			if (prizeResult.finalType == 0)
				showPrizeResult(prizeResult.name, prizeResult.description,
						(int) prizeResult.id, 1);
			else
				showPrizeResult(prizeResult.name, "", (int) prizeResult.id, 1);
			break;
		default:
		}
	}

	@Override
	public void clientDidFailWithError(int pageIndex, int responseCode, String message,
			GenericRecord refinfo) {
		// Failures for 122 and other pages fall through to the base class only.
		switch (pageIndex) {
		case 120:
			requesting = false;
			// Integer.MAX_VALUE shows the message as given; any other code shows a fixed product
			// error text.
			if (responseCode == Integer.MAX_VALUE) {
				showErrorState(message);
			} else {
				showErrorState(getString(R.string.warning_get_product_error_1));
			}
			break;
		case 121:
			// Dialog 6 reports a network error, and drawPrizeFailed ends the animation with phase
			// 3.
			showDialog(6);
			drawPrizeFailed();
			break;
		case 109:
			removeDialog(10);
			// Reopens the claim dialog for the prize from the last draw, so that draw's prizeInfo
			// must still be set.
			showPrizeResult(prizeInfo.title, "", prizeInfo.width, 1);
			break;
		}
		super.clientDidFailWithError(pageIndex, responseCode, message, refinfo);
	}

	public void showContent() {
		// Child 1 of the animator is the grid content, child 0 the loading view and child 2 the
		// empty view.
		if (animator != null)
			animator.setDisplayedChild(1);
	}

	public void showEmpty() {
		if (animator != null) {
			animator.setDisplayedChild(2);
		}
	}

	/**
	 * Both steps check animator, and loadingView is reset before child 0 is shown.
	 */
	public void resetLoading() {
		if (animator != null)
			loadingView.initLoadingView();
		if (animator != null)
			animator.setDisplayedChild(0);
	}

	/**
	 * Managed dialogs by id: 1, 4 and 10 are progress dialogs, 3 a bind notice, 5 a password
	 * notice, 6 a network error, 7 a virtual card, 8 a claimed prize and 11 no prize. Id 9 is
	 * built by DialogHelper, not here. Unknown ids return null.
	 */
	@Override
	public Dialog onCreateDialog(int id, final Bundle args) {
		Dialog dialog = null;
		Activity rootActivity = getRootActivity();
		switch (id) {
		case 1:
			dialog = DialogHelper.createProgressDialog(rootActivity, id, getString(R.string.querying),
					false, null);
			break;

		case 3: {
			// The product id comes from the "PID" key of the bundle passed to showDialog.
			final ProductItem item = findProductById(args.getLong("PID"));
			dialog = new AlertDialog.Builder(rootActivity)
					.setTitle(R.string.attention)
					.setMessage(getString(R.string.info_bind_out,
							DownloadActions.uninstallById(getApplicationContext(), item.appId)))
					.setPositiveButton(R.string.buy, new DialogInterface.OnClickListener() {
						// The buy button's click listener is empty, so tapping it only closes the
						// dialog.
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setNegativeButton(R.string.cancel, null)
					.setOnKeyListener(new SearchKeyBlockListener()).create();
		}
			break;

		case 4:
			dialog = DialogHelper.createProgressDialog(rootActivity, id, getString(R.string.connecting),
					true, null);
			break;

		case 5:
			if (!TextUtils.isEmpty(prizePassword)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(rootActivity);
				View view = View.inflate(context, R.layout.dialog_prize_pwd, null);
				TextView tvPwd = (TextView) view.findViewById(R.id.tv_pwd);
				tvPwd.setText(prizePassword);
				dialog = builder.setTitle(R.string.attention).setView(view)
						.setPositiveButton(R.string.ok_i_know, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								removeDialog(5);
							}
						}).create();
			}
			break;

		case 6: {
			AlertDialog.Builder builder = new AlertDialog.Builder(rootActivity);
			View view = View.inflate(context, R.layout.dialog_text_center, null);
			TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);
			tvMsg.setText(getString(R.string.lottery_net_error));
			dialog = builder.setTitle(R.string.attention).setView(view)
					.setPositiveButton(R.string.ok_i_know, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							removeDialog(6);
						}
					}).create();
		}
			break;
		case 7:
			dialog = DialogHelper.createPrizeVirtualDialog(context, id,
					new DialogHelper.WarningDialogListener() {
						@Override
						public void onWarningDialogOK(int which) {
							removeDialog(7);
							// The dialog is removed first, then the card password from its bundle
							// is copied.
							copyToClipboard(args.getString("virtualCardPWD"));
						}

						@Override
						public void onWarningDialogCancel(int which) {
						}
					}, args);
			break;
		case 8:
			dialog = DialogHelper.createPrizeEntityResultDialog(context, id,
					new DialogHelper.WarningDialogListener() {
						@Override
						public void onWarningDialogOK(int which) {
							removeDialog(8);
							// Confirming the claimed prize opens the user's prize list.
							startActivity(new Intent(context, NewYearLotteryMineActivity.class));
						}

						@Override
						public void onWarningDialogCancel(int which) {
						}
					}, args);
			break;
		case 10:
			dialog = DialogHelper.createProgressDialog(rootActivity, id,
					getString(R.string.hint_submiting), true, null);
			break;
		case 11:
			dialog = DialogHelper.createPrizeNoDialog(rootActivity, 11, null);
			break;
		default:
			break;
		}
		return dialog;
	}
}
