/*
 * Shows one category of font products in a grid that fills a page of 20 at a time from the server,
 * starting with a cached first page when one is stored. initData shows the loading view, restores
 * the cache, then calls requestProducts. Results come back in clientDidGetResultObject, are merged
 * into productPage and queued in pendingItems, and flushPendingItems passes them to the grid
 * adapter and animates from the loading child to the grid. Scrolling and selection call
 * loadMoreIfNeeded, which asks for the page in nextPage while loadingMore is false. Download
 * status callbacks and purchase results (request code 10) update or act on items already in
 * productPage.
 */
package com.ixlalor.market.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import color.support.v7.app.AlertDialog;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.download.StatusChangeListener;
import com.ixlalor.market.listener.ProductActionListener;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.LicenceResult;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.model.PurchaseResult;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.request.ResponseParser;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.SearchKeyBlockListener;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.StatusBarClickManager;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

public class FontListActivity extends BaseListActivity implements View.OnClickListener, AbsListView.OnScrollListener, 
AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, ProductActionListener, StatusChangeListener {

	/**
	 * Child 0 holds the grid, child 1 the loading or error view, and child 2 the empty view.
	 */
	ViewAnimator viewAnimator;
	private LoadingView loadingView;
	private View retryView;
	private GridView gridView;
	/**
	 * Items received but not yet given to the adapter; onProductsLoaded and mergeProductPage add
	 * to it, and flushPendingItems empties it.
	 */
	private List<ProductItem> pendingItems;

	/**
	 * Catalog of every page merged so far; index is the last merged page and total the page count.
	 */
	com.ixlalor.market.model.ProductCatalog productPage;
	com.ixlalor.market.view.adapter.ProductGridAdapter productAdapter;
	/**
	 * Page number that requestProducts sends; it moves forward only after a merge that leaves more
	 * pages.
	 */
	private int nextPage=0;
	private View loadingLayout;
	private String clientVersion;
	private int sizeCode;
	private String entryTag;
	private int orderType;
	private int categoryId;
	/**
	 * Set by requestProducts and cleared when a result or a request-4 failure arrives, so
	 * loadMoreIfNeeded does not send a second request for the same page.
	 */
	private boolean loadingMore;
	/**
	 * True while the grid shows the cached page, so the first network result replaces it instead
	 * of being appended.
	 */
	private boolean refreshing = false;
	/**
	 * Stops animateToContent from starting a second transition while one is running.
	 */
	boolean animating = false;
	private Observer observer = null;
	Handler handler = new FontListHandler(this);

	/**
	 * Needs initViews to have run first, because it uses gridView and loadingView.
	 */
	private void initData(){
		orderType=getIntent().getIntExtra("extra.key.order.type", 0);
		categoryId = getIntent().getIntExtra("extra.key.category.id", 0);
		// clientVersion takes the screen-size preference, sizeCode the OS-version one and entryTag
		// the mobile name; requestProducts sends them in that form.
		clientVersion=AppPreferences.getScreenSize(this);
		sizeCode=AppPreferences.getOsVersion(this);
		entryTag=AppPreferences.getMobileName(this);
		productPage=new com.ixlalor.market.model.ProductCatalog();
		productAdapter=new com.ixlalor.market.view.adapter.ProductGridAdapter(this, 4);
		productAdapter.loadMargins(true);
		int topPaddingSize = ProductViewHelper.getDimenPixelSize(this,
				R.dimen.category_topPadding);
		int emptyViewHeight = ProductViewHelper.getDimenPixelSize(this,
				R.dimen.category_bottomPadding);
		productAdapter.setGridParams(topPaddingSize, 0, emptyViewHeight, 2);
		productAdapter.setOnItemClickListener(new FontListItemClickListener(this));
		gridView.setAdapter(productAdapter);
		// The loading child stays in front until a result reaches flushPendingItems or showEmpty.
		showLoading();
		// Show the cached first page while the fresh one is requested
		if(restoreCachedPage()){
			// Set before onProductsLoaded so that the next network result clears the cached items
			// instead of adding to them.
			refreshing=true;
			onProductsLoaded(productPage, 0);
			// The request that follows asks for the first page again, now from the server.
			nextPage=0;
		}
		requestProducts();
	}
	
	private void setCategoryTitle() {
		final String categoryName = getIntent().getStringExtra(
				"extra.key.category.name");
		setTitle(categoryName);
	}

	private void initViews(){
		setCategoryTitle();
		viewAnimator= (ViewAnimator) findViewById(R.id.va_center_area);
		loadingView= (LoadingView) findViewById(R.id.loadingView);
		loadingView.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gd_wallpaper);
		gridView.setCacheColorHint(0);
		gridView.setOnScrollListener(this);
		gridView.setOnItemSelectedListener(this);
		loadingLayout = findViewById(R.id.loading_view);
		retryView = findViewById(R.id.tv_retry);
		retryView.setOnClickListener(new FontListClickListener(this));
	}

	/**
	 * index counts from zero, so with total 3, index 1 still has a page left and index 2 does not.
	 */
	private boolean hasMorePages() {
		return productPage != null
				&& productPage.index < productPage.total - 1;
	}

	private void registerListReceiver() {
		IntentFilter listIntentFilter = new IntentFilter();
		listIntentFilter.addAction("com.ixlalor.market.broadcast.change.upgrade");
		listIntentFilter.addAction("com.ixlalor.market.broadcast.listchange");
	}

	private void animateToContent() {
        // Does nothing when the grid is already the displayed child or a transition is under way.
        if (!animating && viewAnimator.getChildAt(0) != viewAnimator.getCurrentView()) {
            animating = true;
            viewAnimator.getChildAt(0).setVisibility(View.VISIBLE);
            Animation oldView = viewAnimator.getCurrentView().getAnimation();
            Animation inAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.loading_view_content_enter);
            // While the outgoing view's animation is still running, the call stops here and
            // animating is cleared so a later call can switch to the grid.
            if (oldView != null && oldView.hasStarted() && !oldView.hasEnded()) {
                animating = false;
                return;
            }
            Animation goOut = AnimationUtils.loadAnimation(this,
                    R.anim.loading_view_content_exit);
            goOut.setAnimationListener(new FontListAnimationListener(this));

            // The exit animation runs on the current child while the enter animation runs on the
            // grid at the same moment.
            viewAnimator.getCurrentView().startAnimation(goOut);
            viewAnimator.getChildAt(0).startAnimation(inAnimation);

        }
	}

	private void showLoading(){
		// Resets the loading view before it is shown, because showError reuses the same child for
		// its message.
		loadingView.initLoadingView();
		viewAnimator.setDisplayedChild(1);
	}

	private void showEmpty(){
		viewAnimator.setDisplayedChild(2);
	}

	final void refreshAdapter() {
		productAdapter.notifyDataSetChanged();
	}

	private void registerDownloadReceiver() {
		IntentFilter downloadIntentFilter = new IntentFilter();
		downloadIntentFilter.addAction("com.ixlalor.market.broadcast.getstatus.start");
		downloadIntentFilter.addAction("com.ixlalor.market.broadcast.getstatus.fail");
		downloadIntentFilter.addAction("com.ixlalor.market.broadcast.getstatus.success");
		downloadIntentFilter.addAction("com.ixlalor.market.broadcast.download.update");
		downloadIntentFilter.addAction("com.ixlalor.market.broadcast.download.cancel");
		downloadIntentFilter.addAction("com.ixlalor.market.broadcast.download.start");
		downloadIntentFilter.addAction("com.ixlalor.market.broadcast.download.stop");
		downloadIntentFilter.addAction("com.ixlalor.market.broadcast.download.success");
		downloadIntentFilter.addAction("com.ixlalor.market.broadcast.download.failed");
		downloadIntentFilter.addAction("com.ixlalor.market.broadcast.download.fatal");
		downloadIntentFilter.addAction("com.ixlalor.market.broadcast.install.start");
		downloadIntentFilter.addAction("com.ixlalor.market.broadcast.install.success");
		downloadIntentFilter.addAction("com.ixlalor.market.broadcast.install.failed");
	}

	private void releaseResources() {

	}

	/**
	 * Falls back to -1 when the launching intent names no source.
	 */
	final int getIntentFrom() {
		return DownloadActions.resolveFromSource(this.getIntent(),
				-1);
	}

	private int getDefaultFrom() {
		return -1;
	}

	final void startDownload(long pid, String url, int size, int operationType,
			int seriesid, String statexist, String pkgName, String versionname,
			String logopath, String price, String pname, String typename,
			int color, int downloadtime, int scratedegree,
			String brieftontent, String bannersmall,
			int rnd, int isrecommend, int hotdegree, long totalSize, int issignature,
			String extraInfo, int systemVersion, int directory) {
		// Arguments are passed in a different order from this method's own: totalSize goes right
		// after bannersmall, and the path string from getPathNodesString is added before
		// extraInfo.
		DownloadService.startDownload(
				getApplicationContext(),
				pid,
				url,
				size,
				operationType,
				seriesid,
				statexist,
				pkgName,
				versionname,
				logopath,
				price,
				pname,
				typename,
				color,
				downloadtime,
				scratedegree,
				brieftontent,
				bannersmall,
				totalSize,
				rnd,
				isrecommend,
				hotdegree,
				issignature,
				getPathNodesString(),
				extraInfo,
				systemVersion,
				directory,
				null);
	}

	private void showProductActions(ProductItem item, final int position) {
		ProductViewHelper.startDownloadWithCheck( this, item, position, null, this);
	}

	/**
	 * Chooses the action from the item's download status: 0/1 pause, 2/8 resume, 3 open the file,
	 * and 5 opens it by file type. Items with no download record fall through to the payFlag
	 * checks.
	 */
	final void onProductAction(final ProductItem item,
			HashMap<Long, AppDownloadItem> downloadingMap,
			HashMap<Long, DownloadInfo> infoMap, final int position) {
		DownloadInfo downloadInfo = DownloadActions.getDownloadInfoByItem(item,
				infoMap);
		if (downloadInfo != null) {
			switch (downloadInfo.status) {
			case 0:
			case 1:
				stopDownload(item, position);
				break;
			case 2:
			case 8:
				resumeDownload(item, position);
				break;
			case 3:
				installDownloaded(this, downloadInfo, item, position, null);
				break;
			case 5:
				// A product that is still in downloadingMap goes through the download check again
				// instead of being opened.
				if (downloadingMap.containsKey(item.productId)) {
					showProductActions(item, position);
					break;
				}
				// Open the finished download according to its file type
				switch (downloadInfo.fileType) {
				case 0:
					if (downloadInfo.status == 3) {
						if (NetworkUtils.isSdCardMounted()) {
							((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
									.cancel((int) item.productId);
							installDownloaded(this, downloadInfo, item, position, null);
						} else {
							showNoSdcardToast();
						}
					} else {
						// The stats record stores the grid position and the item's category id as
						// strings.
						DownloadActions.openProductWithStat(this, downloadInfo,
								StatisLogger.newDefaultTransInformation(null, getIntent())
										.setPosition("" + position).setCategoryId("" + item.categoryId));
					}
					break;
				case 1:
					// File types 1 to 3 each need a mounted SD card; without one only a toast is
					// shown.
					if (NetworkUtils.isSdCardMounted()) {
						DownloadActions.handleTaskAction(getApplicationContext(), item.productId, item.name);
					} else {
						showNoSdcardToast();
					}
					break;
				case 2:
					if (NetworkUtils.isSdCardMounted()) {
						Intent audioIntent = new Intent(Intent.ACTION_VIEW);
						audioIntent.setDataAndType(Uri.fromFile(DownloadActions.getFile(
								downloadInfo.path, downloadInfo.fileName)), "audio/*");
						startActivity(audioIntent);
					} else {
						showNoSdcardToast();
					}
					break;
				case 3:
					if (NetworkUtils.isSdCardMounted()) {
						Intent imageIntent = new Intent(Intent.ACTION_VIEW);
						imageIntent.setDataAndType(Uri.fromFile(DownloadActions.getFile(
								downloadInfo.path, downloadInfo.fileName)), "image/*");
						startActivity(imageIntent);
					} else {
						showNoSdcardToast();
					}
					break;
				}
				break;
			}
		} else if (item.payCategory == 1 || item.payCategory == 3) {
			showProductActions(item, position);
		} else if (item.payCategory == 5 || item.payCategory == 2
				|| item.payCategory == 4) {
			if (OPPOMarketApplication.containsId(item.productId)) {

				showProductActions(item, position);
			} else {
				requestDownloadCheck(item, position);
			}
		}
	}

	private void mergeProductPage(com.ixlalor.market.model.ProductCatalog curPage,
			com.ixlalor.market.model.ProductCatalog newPage) {
		// Does nothing if either page is null.
		if (curPage == null || newPage == null)
			return;

		// A page whose index equals the current one is dropped, so a repeated response is not
		// added twice; for example, current index 0 and new index 1 appends the items and sets
		// index to 1.
		if (curPage.index != newPage.index) {
			curPage.index = newPage.index;
			curPage.total = newPage.total;

			curPage.productList.addAll(newPage.productList);
			if (pendingItems == null)
				pendingItems = new ArrayList<ProductItem>();
			pendingItems.addAll(newPage.productList);
			for (ProductItem item : newPage.productList) {
				// The application-wide id set gets each new product id once.
				if (!OPPOMarketApplication.cachedIds
						.contains(item.productId))
					OPPOMarketApplication.cachedIds.add(item.productId);
			}
		}

	}

	// Requests the next page once the given position comes close to the end of the list
	private void loadMoreIfNeeded(int position) {

		// Starts loading ten items before the end; with 30 items the threshold is 20. With 10 or
		// fewer it falls back to half the count minus one, so 8 items give 3.
		int threshold = gridView.getAdapter().getCount()
				- 10;
		if (threshold <= 0)
			threshold = gridView.getAdapter().getCount() / 2 - 1;

		// Needs no request in flight and a page still left on the server.
		if (position >= threshold && !loadingMore && hasMorePages())
			requestProducts();
		else if (!hasMorePages()) {

		}
	}

	void requestDownloadCheck(ProductItem item, final int position) {
			// The cancel-process listener carries the item and position into the fit check.
			item.handleFitAction(this,new FontListCancelProcessListener(this, item, position));
	}

	private void handleDialogResult(Object result, final int requestType) {

		// Activity.dismissDialog throws when dialog 3 was never shown, so the exception is
		// swallowed.
		try {
			dismissDialog(3);
		} catch (Exception e) {
		}

		LicenceResult downloadInfo = (LicenceResult) result;
		// Status 3 opens dialog 2 for the product id, status 4 posts message 1004 with a failure
		// toast, and any other status removes the stored download record.
		if (downloadInfo.status == 3) {

			Bundle b = new Bundle();
			b.putLong("PID", downloadInfo.pid);
			showDialog(2, b);
		} else if(downloadInfo.status == 4){
			handler.sendEmptyMessage(1004);
			Toast.makeText(FontListActivity.this, R.string.download_failed, Toast.LENGTH_SHORT).show();
		}else {

			DownloadInfo oldItem = MarketCacheStore.getDownloadById( getApplicationContext(), downloadInfo.pid);
			// A record that has a remote version name is deleted with deleteDownloadRecord; any
			// other record goes through removeDownload.
			if (oldItem != null && !TextUtils.isEmpty(oldItem.remoteVersionName)) {

				MarketCacheStore.deleteDownloadRecord(this, downloadInfo.pid);
			} else {
				MarketCacheStore.removeDownload( this, downloadInfo.pid);
			}
			ProductItem item = findProductById(downloadInfo.pid);
			if (item != null) {
			}
		}
	}

	private void showError(String message) {
		// Shares child 1 with the loading view, which then shows the message in place of the
		// spinner.
		loadingView.setErrorView(message);
		viewAnimator.setDisplayedChild(1);
	}

	private int indexOfProduct(long pid) {
		for (int i = 0; i < productPage.productList.size(); i++) {
			if (productPage.productList.get(i).productId == pid) {
				// The index is one-based, so the first item gives 1; an id that is not found gives
				// 999.
				return i + 1;
			}
		}
		return 999;
	}

	void openProductDetail(int position) {
		// The position indexes the adapter's items, not productPage.
		ProductItem curItem = (ProductItem) productAdapter.getItems().get(position);
		final Intent detailIntent = new Intent(this, ProductDetailActivity.class);
		detailIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// orderType picks which extras index is copied and which stats code is recorded; type 2
		// passes getDefaultFrom instead, and any other type adds neither.
		switch(orderType){
		case 1:
			DownloadActions.copyFromExtrasIndex(getIntent(),
					detailIntent, 1003);
			StatsReporter.recordStatsAsync(getBaseContext(),
					12406);
			break;
		case 2:
			detailIntent.putExtra("extra.key.intent.from", this.getDefaultFrom());
			StatsReporter.recordStatsAsync(getBaseContext(),
					12405);
			break;
		case 3:
			DownloadActions.copyFromExtrasIndex(getIntent(),
					detailIntent, 1004);
			StatsReporter.recordStatsAsync(getBaseContext(),
					12404);
			break;
		case 4:
			DownloadActions.copyFromExtrasIndex(getIntent(),
					detailIntent, 1068);
			break;
		}
		detailIntent.putExtra("extra.key.enter.position", position);
		detailIntent.putExtra("extra.key.product.item", (Parcelable) curItem);
		detailIntent.putExtra("extra.key.enter.category", getIntent().getIntExtra("extra.key.enter.category", -1));
		MarketUtils.appendPathNode(detailIntent, getIntent(), "SMZT");
		startActivity(detailIntent);
	}

	 final void startPurchase(ProductItem item, int position) {
	 // A user who is not logged in only gets the login screen; no purchase starts in that call.
	 if (!UserCenterHelper.isLoggedIn(this)) {
	 UserCenterHelper.login(this);
	 } else {
	 Intent intent = new Intent(this, PurchaseActivity.class);

	 intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	 ProductDetail pro=new ProductDetail();
	 pro.appId=item.productId;
	 // iconUrl carries the item's package name, not an image address.
	 pro.iconUrl=item.packageName;
	 intent.putExtra("extra.key.product.detail", (Parcelable) pro);
	 intent.putExtra("extra.key.resource.type", item.resourceType);
	 intent.putExtra("extra.key.enter.position", position);
	 intent.putExtra("extra.key.intent.from", getIntentFrom());
	 // Request code 10 matches the case handled in onActivityResult.
	 startActivityForResult(intent, 10);
	 }
	 }

	private void stopDownload(ProductItem item, int position) {
		DownloadService.pauseDownload(this.getApplicationContext(),
				item.productId);
	}

	private void resumeDownload(ProductItem item, int position) {
		DownloadService.startDownloadOrLimit(this
				.getApplicationContext(), item.productId);
	}

	protected void installDownloaded(final Context context,
			DownloadInfo downloadInfo, ProductItem item, int position,
			final View contextMenuView) {
		// The dialog listener keeps the item and position for what follows the open.
		DownloadActions.openFile(this, downloadInfo,
				new FontListInfoDialogListener(this, item, position));
	}

	public void onProductsLoaded(Object result, final int requestType) {

		// The local variable hides the field; in initData the two refer to the same catalog.
		com.ixlalor.market.model.ProductCatalog productPage = (com.ixlalor.market.model.ProductCatalog) result;
		if (pendingItems == null)
			pendingItems = new ArrayList<ProductItem>();
		pendingItems.addAll(productPage.productList);
		for (ProductItem item : productPage.productList) {
			if (!OPPOMarketApplication.cachedIds.contains(item.productId))
				OPPOMarketApplication.cachedIds.add(item.productId);
		}
		// An empty page goes to the empty view; otherwise message 1003 is posted to the handler.
		if (productPage.productList.size() == 0) {

			showEmpty();
		} else
			handler.sendEmptyMessage(1003);
	}

	boolean isItemVisible(long productid) {
		boolean isOpen = false;
		int i;
		// A negative id, or one not in productPage, counts as visible.
		if (productid >= 0) {
			for (i = 0; i < productPage.productList.size(); i++) {
				long pid = productPage.productList.get(i).productId;
				if (pid == productid) {
					break;
				}
			}
			if (i == productPage.productList.size())
				i = -1;
			// List indexes are compared with grid positions: with the first visible at 4 and the
			// last at 11, a match at index 2 returns false.
			if (i != -1
					&& ((i <= gridView.getFirstVisiblePosition() - 1) || (i >= gridView
							.getLastVisiblePosition() + 1)))
				isOpen = false;
			else
				isOpen = true;
		} else
			isOpen = true;

		return isOpen;
	}

	public ProductItem findProductById(long curId) {
		// Linear search over every merged page; null when no item matches.
		for (ProductItem i : productPage.productList) {
			if (i.productId == curId) {
				return i;
			}
		}
		return null;
	}

	public void setRetryHidden(boolean hasItems) {
		// The bottom loading row is always hidden here; the retry row shows only when hasItems is
		// false.
		loadingLayout.setVisibility(View.GONE);
		retryView.setVisibility(hasItems ? View.GONE : View.VISIBLE);
	}

	@Override
	public void clientDidFailWithError(int reqCode, int resultCode,
			String message, GenericRecord ex) {
		switch (reqCode) {
		case 4:
			loadingMore = false;
			// A grid with two children or fewer, outside a cache refresh, counts as empty, so the
			// full error view is shown; otherwise only the retry row at the bottom appears.
			if (gridView.getChildCount() <= 2 && !refreshing) {
				// Integer.MAX_VALUE uses the message given in the failure, and other codes use a
				// fixed string.
				if (resultCode == Integer.MAX_VALUE)
					showError(message);
				else
					showError(getString(R.string.warning_get_product_error_1));
			} else
				setRetryHidden(false);
			break;
		case 37:
			// Request 37 removes progress dialog 3 before the toast; super is called after every
			// case.
			removeDialog(3);
			Toast.makeText(FontListActivity.this, R.string.download_failed, Toast.LENGTH_SHORT).show();
			break;
		}
		super.clientDidFailWithError(reqCode, resultCode, message, ex);
	}

	@Override
	public void clientDidGetResultObject(Object result, int reqCode) {
		if (reqCode == 37)
			handleDialogResult(result, reqCode);
		else {
			com.ixlalor.market.model.ProductCatalog productPage = (com.ixlalor.market.model.ProductCatalog) result;
			// The first result after the cached page starts a new catalog and clears the adapter,
			// so the cached items are replaced.
			if (productPage != null && refreshing) {
				this.productPage = new com.ixlalor.market.model.ProductCatalog();
				productAdapter.clearItems();
				refreshing = false;
			}
			// Cleared for every result except request 37, which allows the next page request.
			loadingMore = false;
			mergeProductPage(this.productPage, productPage);
			setRetryHidden(true);

			if (hasMorePages()) {
				// With index 1 and total 3, nextPage becomes 2; on the last page it keeps its old
				// value.
				nextPage = this.productPage.index + 1;
			}
			if (this.productPage.productList.size() == 0) {

				showEmpty();
			} else {
				flushPendingItems();
			}
		}

	}

	@Override
	public void clientGetPbBytes(byte[] result, String curTabTag, int reqCode) {
		// Bytes are passed to super only while nextPage is still 0.
		if (nextPage == 0) {
			super.clientGetPbBytes(result, curTabTag, reqCode);
		}

	}

	@Override
	protected void onScrollChanged() {
		// Message 1006 is posted on every scroll change, before the paging check.
		handler.sendEmptyMessage(1006);

		int position = gridView.getLastVisiblePosition();

		// Reaching the last item clears the isScrolling field of the base class.
		if (position >= gridView.getAdapter().getCount() - 1)
			isScrolling = false;

		loadMoreIfNeeded(position);
	}

	@Override
	public void noDownloadProduct(ProductItem item, int position, View v) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case 10:
			// Only result codes 100 and 103 are acted on.
			if (resultCode == 100
					|| resultCode == 103) {
				PurchaseResult pur = intent
						.getParcelableExtra("PURCHASE_RESULT");
				removeDialog(3);
				ProductItem purchasedItem = null;
				for (ProductItem eachItem : productPage.productList) {
					// The purchased product is found by comparing productId with the result's
					// pointsCost field.
					if (eachItem.productId == pur.pointsCost) {
						purchasedItem = eachItem;
						break;
					}
				}
				 // indexOfProduct is one-based, so subtracting one gives the list position.
				 if(purchasedItem!=null)
				 showProductActions(purchasedItem,
				 indexOfProduct(pur.pointsCost) - 1);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_hint:
			// Retries only when the loading view reports it is showing an error.
			if (loadingView.isNeedRetry())
				onLoadMore();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_font_list);
		// Views must be found before initData uses them.
		initViews();
		initData();
		registerListReceiver();
		registerDownloadReceiver();

		
	}

	@Override
	public Dialog onCreateDialog(int which, Bundle args) {
		final Activity context=getRootActivity();
		switch (which) {
		case 2:
			// Needs the PID argument that handleDialogResult puts into the bundle.
			final ProductItem item = findProductById(args.getLong("PID"));
			final Dialog dialog = new AlertDialog.Builder(context).setTitle(
					R.string.attention).setMessage(
					getString(R.string.info_bind_out, DownloadActions.getResourceTypeName(
							getApplicationContext(), item.resourceType))).setPositiveButton(
					R.string.buy, new FontListPurchaseDialogListener(this, item))
					.setNegativeButton(R.string.cancel, null)
					.setOnKeyListener(new SearchKeyBlockListener()).create();
			return dialog;
		case 3:
			// Dialogs 3 and 1 are both progress dialogs and differ in the flag passed to
			// DialogHelper.
			return DialogHelper.createProgressDialog(context, which,
					getString(R.string.connecting), true, null);
		case 1:
			return DialogHelper.createProgressDialog(context, which,
					getString(R.string.querying), false, null);
		default:
			return super.onCreateDialog(which, args);
		}
	}

	@Override
	public void onDestroy() {
		// Releases the adapter's player before the activity is torn down.
		productAdapter.releasePlayer();
		releaseResources();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		openProductDetail(position);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Moving the selection with keys also triggers paging, as scrolling does.
		loadMoreIfNeeded(parent.getLastVisiblePosition());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onPause() {
		super.onPause();
		// Removes the observer that onResume added, so status-bar taps stop scrolling this grid
		// while it is paused.
		StatusBarClickManager.getInstance().deleteObserver(observer);
	}

	@Override
	public void onRestart() {
		AppLog.logList("product list restart");
		productAdapter.notifyDataSetChanged();
		super.onRestart();
	}

	@Override
	public void onResume(){
		// Makes this activity receive onStatusChange callbacks while it is in front.
		DownloadService.setPrimaryListener(this);
		if (productAdapter != null)
			productAdapter.notifyDataSetChanged();
		super.onResume();
		// A new observer is made on each resume and removed again in onPause.
		observer = new StatusBarClickManager.ListToTopObserver(gridView);
		StatusBarClickManager.getInstance().addObserver(observer);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (productAdapter != null)
		{
		}
	}

	@Override
	public void onStatusChange(long id, int state, String statusText) {

		// States 14 and 15 refresh only the matching adapter cell; other states post message 1005,
		// and only when isItemVisible is true.
		if ((state == 15 || state == 14)
				&& productAdapter != null) {
			productAdapter.refreshIfContains(id, state);
		} else {
			boolean isListOpen = isItemVisible(id);
			if (isListOpen) {
				handler.sendEmptyMessage(1005);
			}
		}
	}

	@Override
	public void onStop() {
		AppLog.logList("product list stop");
		super.onStop();
	}

	@Override
	public String getPathNodesString() {
		// The same path string goes into download starts and list requests.
		return MarketUtils.joinWithDash(getIncomingPathNodes(), "SMZT");
	}

	@Override
	public void startdownloadProduct(ProductItem item, int position, View v) {

		// Uses the plain process listener, unlike the cancel variant in requestDownloadCheck.
		item.handleFitAction(this,new FontListProcessListener(this, item, position));
	}


	@Override
	protected void onLoadMore() {
		// The full loading view is shown only when the grid is nearly empty; otherwise the bottom
		// loading row from requestProducts is enough.
		if (gridView.getChildCount() <= 2)
			showLoading();
		requestProducts();
	}
	
	public void showLoadingView() {
		loadingLayout.setVisibility(View.VISIBLE);
		retryView.setVisibility(View.GONE);
	}
	
	void flushPendingItems() {
		// The grid is brought to the front before items are added, so the first page appears
		// together with the transition.
		this.animateToContent();
		if (pendingItems != null && pendingItems.size() > 0) {
			productAdapter.addItems(pendingItems);
			// Cleared after the hand-off so later flushes do not add the same items again.
			pendingItems.clear();
			
		} else
			refreshAdapter();
	}

	public void requestProducts(){
		// Set before the request goes out, so scroll events that come in the meantime do not send
		// the same page.
		loadingMore=true;
		showLoadingView();
		// Asks for 20 items of the font type for page nextPage, with a system property that
		// defaults to "3".
		RequestSender.sendCategoryProduct(this,UserCenterHelper.fetchUserId(this), 20, nextPage, sizeCode, clientVersion, entryTag, orderType, categoryId, SystemProperties.get("ro.oppo.theme.version", "3"), "font", getPathNodesString());
	}

	public void showNoSdcardToast() {
		// Uses the application context, so the toast does not depend on this activity staying
		// alive.
		Toast.makeText(getApplicationContext(), R.string.notify_nosdcard_for_opera, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * A missing or unparseable cache entry is deleted. Returns true only when the parsed page has
	 * at least one item, and productPage is replaced only in that case.
	 */
	protected boolean restoreCachedPage() {
		 boolean restored = false;
		try {	 
			 // The cache slot is keyed by classToken and index 0.
			 byte[] data=MarketCacheStore.getCacheContent( this,classToken,0);
				if(data==null){
					AppLog.logTimestamped( "market", "byte[] 为null");
					MarketCacheStore.removeCacheEntry( this,classToken,0);
				}
				else{
					// A parse failure throws into the catch block, which deletes the stored entry.
					com.ixlalor.market.model.ProductCatalog cachedPage = ResponseParser.parseProductPageWithCategories( data);
					if (cachedPage.productList.size() > 0) {
						productPage = cachedPage;
						restored = true;
					}
				}
			} catch (Exception e) {
				MarketCacheStore.removeCacheEntry( this,classToken,0);
				e.printStackTrace();
			}
		return restored;
	}

}
