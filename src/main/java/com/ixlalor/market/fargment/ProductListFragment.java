/*
 * Abstract paged product list: startPrefetch reads the page cache on a worker thread, message 1008
 * on productListHandler brings it back to onDataLoaded, which merges it into productData and items
 * and then calls loadRemoteData, whose replies arrive in clientDidGetResultObject or
 * clientDidFailWithError. productData, items, cacheLoaded, isLoading, position and loadedCount are
 * shared by these steps; cacheLoaded stays true from the cache merge until the next non-null
 * network page, which then resets productData. Each row's download button goes through
 * handleItemAction, which picks an action from the download record or pay category and reaches
 * DownloadService, a purchase screen or a dialog. The helper classes of this package hold the
 * fragment and call back into its package-private methods.
 */
package com.ixlalor.market.fargment;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import color.support.v7.app.AlertDialog;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.activity.ProductDetailActivity;
import com.ixlalor.market.activity.PurchaseActivity;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.happymonth.RedBagCollector;
import com.ixlalor.market.listener.ProductActionListener;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.DownloadCheckResult;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ModelItem;
import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.model.ProductException;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.model.PurchaseResult;
import com.ixlalor.market.request.ResponseParser;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisConfiguration;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.StatisticsHolder;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.SearchKeyBlockListener;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.widget.ViewListHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public abstract class ProductListFragment extends BaseListFragment implements
		ProductActionListener {

	/**
	 * 关联商品的 pid，用于统计
	 */
	protected long relativePid = 0L;
	/**
	 * Every merged page accumulates here; mergeProductData appends the same rows to items, and a
	 * fresh cache load or the first network page after the cache calls reset on it.
	 */
	public ProductCatalog productData = new ProductCatalog();
	/**
	 * Sum of productList sizes seen in replies to request 134; while it stays at 6 or less another
	 * page is requested. Example: 4 rows, then 8 rows in total, gives 4 and then 12, so the second
	 * reply stops the chain and resets it to 0.
	 */
	public int loadedCount = 0;
	/**
	 * Set when cached data is merged; while true hasMoreData returns true and the next non-null
	 * network reply replaces the cached rows and then clears it.
	 */
	protected boolean cacheLoaded = false;
	/**
	 * Set before the worker thread starts, so startPrefetch reads the cache at most once per
	 * instance.
	 */
	protected boolean prefetchStarted = false;
	/**
	 * Built in a field initializer, so the no-argument Handler binds to the looper of the thread
	 * creating the fragment; it receives 1005, 1006 and 1008.
	 */
	Handler productListHandler = new ProductListMessageHandler(this);


	/**
	 * true, 如果已经更新了 , 允许立即更新 , false 不立即更新
	 */
	private boolean updateVisibleItem(int index, ProductItem product,
			int newStatus) {
		try {
			boolean status = false;
			// The list index becomes a child index among the visible rows: index 7 with first
			// visible position 5 and one header gives child 3. The result is true whenever that
			// child exists and product is not null, even if its tag is not a ViewListHolder; any
			// exception gives false.
			int itemPos = index - listView.getFirstVisiblePosition()
					+ listView.getHeaderViewsCount();
			if (itemPos >= 0) {
				View view = listView.getChildAt(itemPos);
				if (view != null) {
					if (product != null) {
						Object tag = view.getTag();
						if (tag instanceof ViewListHolder) {
							ViewListHolder vlh = (ViewListHolder) tag;
							if (vlh != null) {
								vlh.updateDownload(activity, product,
										DownloadService.getSourceInfoMap(),
										DownloadService.getCachedTaskMap(),
										newStatus);
							}
						}
						status = true;
					}
				}
			}
			return status;
		} catch (Exception e) {
			return false;
		}
	}

	boolean updateItemViewById(long productId, int newStatus) {

		try {
			// Linear scan; only the first row with this id is refreshed, and false means no such
			// row, no visible view or an exception.
			for (int i = 0; i < productData.productList.size(); i++) {
				ProductItem product = productData.productList.get(i);
				if (product.productId == productId) {
					return updateVisibleItem(i, product, newStatus);
				}
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	void checkAndDownload(final ProductItem product, final int pos,
			final View rowView) {

		// handleFitAction receives a DownloadProcessCallback whose process() leads to
		// reportProductClick and so to DownloadService.startDownload.
		product.handleFitAction(getHostActivity(),
				new DownloadProcessCallback(this, product, pos, rowView));

	}

	private void handleDownloadResult(Object object, int reqCode) {
		// Reply to request 37. Status 3 shows dialog 1 with the product id under PID, which
		// createDialog turns into a buy prompt; status 4 refreshes the list through message 1007
		// and shows a toast; any other status clears the local download record.
		DownloadCheckResult downloadInfo = ((DownloadCheckResult) object);
		if (downloadInfo.status == 3) {
			Bundle data = new Bundle();
			data.putLong("PID", downloadInfo.productId);
			activity.showDialog(1, data);

		} else if (downloadInfo.status == 4) {
			listHandler.sendEmptyMessage(1007);
			Toast.makeText(activity, R.string.download_failed,
					Toast.LENGTH_SHORT).show();
		} else {
			DownloadInfo downloadInfoDb = MarketCacheStore
					.getDownloadById(activity.getApplicationContext(),
							(downloadInfo.productId));
			// A stored record with a remote version name is deleted with deleteDownloadRecord; a
			// missing record, or one without that name, goes to removeDownload.
			if (downloadInfoDb != null
					&& !TextUtils.isEmpty(downloadInfoDb.remoteVersionName)) {
				MarketCacheStore.deleteDownloadRecord(activity,
						(downloadInfo.productId));
			} else {
				MarketCacheStore.removeDownload(activity,
						(downloadInfo.productId));
			}
		}
	}

	private int indexOfProduct(long productId) {
		for (int index = 0; index < productData.productList.size(); index++) {
			ProductItem productItem = productData.productList.get(index);
			if (productItem.productId == productId) {
				return index;
			}
		}
		// 999, not -1, marks a missing id; onActivityResult calls this only after finding the same
		// id, so it gets a real index there.
		return 999;
	}

	final void reportProductClick(ProductItem item, int enterPosition,
			final View view) {
		// 飞入动画分支已停用，始终直接上报下载
		if (view != null && false) {
			try {
				ProductViewHelper.playFlyAnimation(activity, view, null,
						new StatisAnimationListener(this, item, enterPosition));
			} catch (Exception e) {
				if (item != null) {
					reportDownloadStatis(item.productId, item.cpdJson,
							item.cpdId, item.cpdPositionId, item.from,
							item.fileUrl, "",
							item.name, item.shortDesc,
							item.iconUrl, item.iconMd5, item.packageName,
							item.versionCode, item.resourceType, 0, "", "",
							item.fileSize, getRowCount(enterPosition),
							getEnterCategory(),
							enterPosition, item.productType, item.topCategoryId,
							item.headerMd5, item.categoryId, getSourceTag(),
							getFromIndex(), item.redbagId, item.extInfo.giftId);
				}
			}
		} else {
			// Values bind by position, not by the parameter names of reportDownloadStatis: cpdJson
			// arrives as name, fileSize as timeMs and getSourceTag() as pathNode, so a change must
			// keep both lists aligned. StatisAnimationListener passes the same list.
			reportDownloadStatis(item.productId, item.cpdJson, item.cpdId,
					item.cpdPositionId, item.from, item.fileUrl, "",
					item.name, item.shortDesc, item.iconUrl,
					item.iconMd5, item.packageName, item.versionCode,
					item.resourceType, 0, "", "", item.fileSize,
					getRowCount(enterPosition), getEnterCategory(),
					enterPosition, item.productType, item.topCategoryId, item.headerMd5,
					item.categoryId, getSourceTag(), getFromIndex(),
					item.redbagId, item.extInfo.giftId);
		}

	}

	final void openPurchase(ProductItem item, int enterPosition) {

		// When logged in, PurchaseActivity is opened for request code 10, which onActivityResult
		// handles; otherwise only the login flow is started.
		if (UserCenterHelper.isLoggedIn(activity)) {
			Intent purchaseIntent = new Intent(activity,
					PurchaseActivity.class);
			purchaseIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Only appId and iconUrl are filled, and iconUrl carries the package name, as in
			// PurchaseClickListener.
			ProductDetail productDetail = new ProductDetail();
			productDetail.appId = item.productId;
			productDetail.iconUrl = item.packageName;
			purchaseIntent.putExtra("extra.key.product.detail",
					(Parcelable) productDetail);
			purchaseIntent.putExtra("extra.key.resource.type",
					item.resourceType);
			purchaseIntent.putExtra("extra.key.enter.position",
					enterPosition);
			purchaseIntent.putExtra("extra.key.intent.from",
					getRowCount(enterPosition));
			activity.startActivityForResult(purchaseIntent, 10);
		} else {
			UserCenterHelper.login(activity);
		}

	}

	@Override
	public void onLoadFinished() {
		super.onLoadFinished();
	};

	@Override
	protected void reportExposureIdle() {
		super.reportExposureIdle();
		// Footer rule: loading while more data is expected, the end hint only when the adapter has
		// rows, otherwise the footer is left as it is.
		if (hasMoreData()) {
			ProductViewHelper.showFooterLoading(rootView);
		} else {
			if (adapter != null && adapter.getCount() > 0) {
				ProductViewHelper.showFooterEndHint(rootView);
			}
		}
	}

	/**
	 * Handles the download button of a list item according to its download
	 * state and returns the resulting action code.
	 */
	public int handleItemAction(final ProductItem product, HashMap<Long, AppDownloadItem> hashMap,
			final HashMap<Long, DownloadInfo> downloadIdMap, final int pos,
			final View view) {
		// 6 is returned when no branch below sets another code. This happens with no download
		// record and payCategory 1, 3 or any code that is not listed.
		int action = 6;
		// The record for this product is looked up in downloadIdMap; the returned code depends on
		// its status and, for status 5, on its type.
		DownloadInfo downloadInfo = DownloadActions
				.getDownloadInfoByItem(product, downloadIdMap);
		if (downloadInfo != null) {
			// A record whose status is none of 0, 1, 2, 3, 5 or 8 matches no case and also returns
			// 6.
			switch (downloadInfo.status) {
			case 3:
				// Status 3 goes to DownloadActions.openFile; confirming its info dialog restarts
				// startDownloadFlow through InfoDialogCallback. Returns 1.
				checkDownloadState(activity, downloadInfo, product, pos, view);
				action = 1;
				break;
			case 5:
				// For status 5, a product present in hashMap restarts the download flow and
				// returns 5; otherwise the record type decides and the result is 10.
				if (hashMap.containsKey((product.productId))) {
					startDownloadFlow(product, pos, view);
					action = 5;
					break;
				}
				switch (downloadInfo.type) {
				case 0:
					if (downloadInfo.status == 3) {
						if (NetworkUtils.isSdCardMounted()) {
							NotificationManager notificationManager = (NotificationManager) activity
									.getSystemService(Context.NOTIFICATION_SERVICE);
							notificationManager.cancel((int) downloadInfo.pid);
							checkDownloadState(activity, downloadInfo, product,
									pos, view);
						} else {
							showNoSdcardToast();
						}
					} else {
						// Type 0 with status 5 takes this branch: the product is opened with
						// statistics carrying the record's category and the row position.
						TransInformation info = StatisLogger
								.newDefaultTransInformationFromBundle(this,
										arguments)
								.setCategoryId(downloadInfo.categoryId + "")
								.setPosition(pos + "");
						DownloadActions
								.openProductWithStat(activity, downloadInfo,
										info);
					}
					action = 10;
					break;
				case 1:
					// Types 1 to 3 need a mounted SD card, else a toast is shown; 10 is returned
					// either way.
					if (NetworkUtils.isSdCardMounted()) {
						DownloadActions.handleTaskAction(
								activity.getApplicationContext(),
								downloadInfo.pid, downloadInfo.packageName);
					} else {
						showNoSdcardToast();
					}
					action = 10;
					break;
				case 2:
					if (NetworkUtils.isSdCardMounted()) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						File file = DownloadActions.getFile(
								downloadInfo.path, downloadInfo.fileName);
						intent.setDataAndType(Uri.fromFile(file),
								"audio/*");
						activity.startActivity(intent);
					} else {
						showNoSdcardToast();
					}
					action = 10;
					break;
				case 3:
					if (NetworkUtils.isSdCardMounted()) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(
								Uri.fromFile(DownloadActions.getFile(
										downloadInfo.path,
										downloadInfo.fileName)), "image/*");
						activity.startActivity(intent);
					} else {
						showNoSdcardToast();
					}
					action = 10;
					break;
				default:
					action = 10;
					break;
				}
				break;
			case 8:
			case 2:
				// Statuses 8 and 2 call pauseDownload, which asks
				// DownloadService.startDownloadOrLimit; result 9.
				pauseDownload(product, pos);
				action = 9;
				break;
			case 0:
			case 1:
				// Statuses 0 and 1 call cancelDownload, which calls DownloadService.pauseDownload;
				// result 8.
				cancelDownload(product, pos);
				action = 8;
				break;
			}
		} else {
			// With no record, payCategory decides. 1 and 3 download directly. 2, 4 and 5 download
			// only if the application already holds the id, otherwise they go to the purchase
			// check; these three return 2.
			switch (product.payCategory) {
			case 1:
			case 3:
				startDownloadFlow(product, pos, view);
				break;
			case 2:
			case 4:
			case 5:
				if (OPPOMarketApplication.containsId((product.productId))) {
					startDownloadFlow(product, pos, view);
				} else {
					checkPurchase(product, pos);
				}
				action = 2;
				break;
			}
		}
		return action;
	}

	@Override
	public Dialog createDialog(int dialogId, Bundle data) {
		Activity activity = getHostActivity();
		AlertDialog dialog = null;
		// Only dialog id 1 is built, from the PID that handleDownloadResult put in the bundle; any
		// other id returns null. The buy button opens PurchaseActivity through
		// PurchaseClickListener.
		switch (dialogId) {
		case 1:
			long productId = data.getLong("PID");
			final ProductItem product = getItemById(productId);
			dialog = new AlertDialog.Builder(activity)
					.setTitle(R.string.attention)
					.setMessage(
							this.activity.getString(
									R.string.info_bind_out,
									DownloadActions.getResourceTypeName(
											this.activity.getApplicationContext(),
											product.resourceType)))
					.setPositiveButton(R.string.buy,
							new PurchaseClickListener(this, product))
					.setNegativeButton(R.string.cancel, null)
					.setOnKeyListener(new SearchKeyBlockListener()).create();
			break;
		}
		return dialog;
	}

	public ProductItem getItemById(long productId) {
		for (ProductItem productItem : productData.productList) {
			if (productItem.productId == productId) {
				return productItem;
			}
		}
		return null;
	}

	protected void openProductDetailAt(int position, int pos, int fromType,
			String action, int fromIndex) {

		try {
			// position indexes the adapter's data, whose elements must be ProductItem; a negative
			// pos falls back to position as the enter position, and an out-of-range position is
			// ignored.
			ProductItem item = (ProductItem) (adapter.getData().get(position));
			openProductDetail(item, pos >= 0 ? pos : position, fromType,
					action, fromIndex);
		} catch (IndexOutOfBoundsException e) {
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 10:
			// Request 10 comes from openPurchase or PurchaseClickListener; only result codes 100
			// and 103 start a download. The product is matched by comparing productId with the
			// result's pointsCost field, and the flow restarts with no row view.
			if (resultCode == 100 || resultCode == 103) {
				PurchaseResult purchaseResult = data
						.getParcelableExtra("PURCHASE_RESULT");
				ProductItem product = null;
				for (ProductItem productItem : productData.productList) {
					if (productItem.productId == (purchaseResult.pointsCost)) {
						product = productItem;
						break;
					}
				}
				if (product != null) {
					startDownloadFlow(product,
							indexOfProduct((purchaseResult.pointsCost)), null);
				}
			}
		default:
			break;
		}
	}

	public void loadPage(int position, int enterPosition, String trackName) {

		// trackName becomes the action used for the path node; loadPageWithTag and reloadPage pass
		// -1 instead, so the adapter position is used as enter position.
		openProductDetailAt(position, enterPosition, getRowType(position),
				trackName, getFromIndex());
	}

	protected void loadPageWithTag(int position, String trackName) {

		this.openProductDetailAt(position, -1, getRowType(position),
				trackName, getFromIndex());

	}

	protected void reportDownloadStatis(long pid, String name, int sourceType,
			int rankType, int rankIndex, String sourceFrom, String sourceId,
			String appId, String categroy, String path, String sourceBytes,
			String versionName, int rank, int type, int flag, String unionId,
			String sourceName, long timeMs, int fromType, int enterCategory,
			int enterPostion, int hasUp, int hasNew, String recommendInfo,
			int categoryId, String pathNode, int from, int redbagId, int giftId) {

		// Statistics info from the fragment arguments, with position, category and extras for
		// relative_pid, redbag_id and gift_id.
		TransInformation info = StatisLogger
				.newDefaultTransInformationFromBundle(this, arguments)
				.setPosition(enterPostion + "")
				.setCategoryId(categoryId + "")
				.putExtra("relative_pid", relativePid + "")
				.putExtra("redbag_id", redbagId + "")
				.putExtra("gift_id", giftId + "");
		// The configuration is named download, carries pid as its object and the channel category
		// from StatisticsHolder.
		StatisConfiguration.StatisConfigurationBuilder builder = new StatisConfiguration.StatisConfigurationBuilder()
				.setCategory(StatisticsHolder.channel.category);
		StatisConfiguration configuration = builder.setName("download")
				.setOptObj(pid + "").setTransInfo(info).build();
		// Positional again: 0.0 and two empty strings are inserted and hasUp is not forwarded;
		// redbagId and giftId reach the service only inside the statistics extras.
		DownloadService.startDownload(activity.getApplicationContext(), pid,
				name, sourceType, rankType, rankIndex, sourceFrom, sourceId,
				appId, categroy, path, sourceBytes, versionName, rank, type,
				flag, unionId, sourceName, timeMs, fromType, enterCategory,
				enterPostion, 0.0, pathNode, "", hasNew, "", recommendInfo,
				categoryId, from, configuration);
	}

	protected void checkDownloadState(Activity activity,
			DownloadInfo downloadInfo, ProductItem product, int pos, View view) {
		DownloadActions.openFile(activity, downloadInfo,
				new InfoDialogCallback(this, product, pos, view));
	}

	protected void cancelDownload(ProductItem product, int pos) {

		DownloadService.pauseDownload(activity.getApplicationContext(),
				(product.productId));
	}

	protected void openProductDetail(ProductItem productItem, int position,
			int fromType, String action, int fromIndex) {
		Intent intent = new Intent(activity, ProductDetailActivity.class);
		// Resource types 1, 2 and 3 return without opening anything; type 0 and any other type
		// open ProductDetailActivity.
		switch (productItem.resourceType) {
		case 0:
			intent = new Intent(activity, ProductDetailActivity.class);
			break;
		case 1:
		case 2:
		case 3:
			return;
		}

		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("extra.key.intent.from", fromType);
		intent.putExtra("extra.key.intent.from.index", fromIndex);
		intent.putExtra("extra.key.enter.position", position);
		intent.putExtra("extra.key.product.item", (Parcelable) productItem);
		// The enter category is read from this fragment's arguments, -1 when absent.
		intent.putExtra("extra.key.enter.category", arguments.getInt(
				"extra.key.enter.category", -1));
		MarketUtils.appendPathNodeFromBundle(intent, arguments, action);
		intent.putExtra("extra.key.statis.intent",
				StatisLogger.newDefaultTransInformationFromBundle(this,
						arguments).setPosition(position + ""));
		activity.startActivity(intent);
	}

	protected void startDownloadFlow(ProductItem item, int pos, View view) {
		// this is passed as the ProductActionListener for the checked download start.
		ProductViewHelper.startDownloadWithCheck(activity, item, pos, view,
				this);
	}

	protected void mergeProductData(ProductCatalog dst, ProductCatalog src) {
		// A page is merged only when both catalogs exist and the indices differ, so a repeated
		// page is dropped: dst.index 2 with src.index 2 changes nothing, while src.index 3 appends
		// its rows and sets dst.index to 3. Rows go to both productList and items.
		if (dst != null && src != null && dst.index != src.index) {
			dst.index = src.index;
			dst.total = src.total;
			dst.productList.addAll(src.productList);
			dst.backupProductList.addAll(src.backupProductList);
			if (items == null) {
				items = new ArrayList<ModelItem>();
			}
			dst.filter = src.filter;
			items.addAll((Collection<? extends ModelItem>) (Collection) src.productList);
		}
	}

	public void onDataLoaded(Object data, int code) {
		// Runs on productListHandler with code 0 after the cache read; earlier rows are cleared
		// first.
		if (productData == null) {
			productData = new ProductCatalog();
		} else {
			productData.reset();
		}
		if (data != null) {
			cacheLoaded = true;
			ProductCatalog productCatalog = (ProductCatalog) data;
			// Code 134 strips installed products before merging; the cache path passes 0, so it
			// keeps them.
			if (code == 134) {
				DownloadActions
						.removeInstalledItems(productCatalog.productList);
			}
			if (items == null) {
				items = new ArrayList<ModelItem>();
			}
			mergeProductData(productData, productCatalog);
			if (null != listHandler) {
				listHandler.sendEmptyMessage(1003);
			}
		}
		 
		// The network load always follows, whether or not the cache gave data.
		isLoading = false;
		loadRemoteData();
	}

	@Override
	protected boolean hasMoreData() {
		ProductCatalog productCatalog = productData;

		// While cached rows are shown, more data is always assumed; otherwise the last page is
		// reached when index >= total - 1, so total 5 ends at index 4.
		if (!cacheLoaded) {
			if (productCatalog == null) {
				return false;
			}

			if (productCatalog.index >= (productCatalog.total - 1)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The cache is read on a new thread, and the result comes back as message 1008 on productListHandler.
	 */
	public void startPrefetch() {

		if (prefetchStarted == false) {
			prefetchStarted = true;
				new Thread(new CacheLoadRunnable(this)).start();
		}
	}

	protected Object loadCachedData() {
		Object loadedData = null;
		try {
			// Runs on the CacheLoadRunnable thread. The serialized page cache is tried first; a
			// ProductException falls back to parsing the raw cached bytes with parseHomeProducts.
			try {
				loadedData = (ProductCatalog) MarketUtils.readPageCache(activity, cacheKey, 0);
			} catch (ProductException e) {
				byte[] cacheByte = MarketCacheStore.getCacheContent(activity, cacheKey,  0);
				// A null byte array removes the entry, and parsing is still attempted.
				if (cacheByte == null) {
					AppLog.logTimestamped("market",
							"byte[] 为null");
					MarketCacheStore.removeCacheEntry(activity, cacheKey, 0);
				}
				loadedData = ResponseParser.parseHomeProducts(cacheByte);
			}
		} catch (Exception e) {
			// Any other exception, including one from the fallback, removes the entry and leaves
			// null as the result.
			MarketCacheStore.removeCacheEntry(activity, cacheKey, 0);
			e.printStackTrace();
		}
		return loadedData;
	}

	protected void pauseDownload(ProductItem product, int pos) {

		DownloadService.startDownloadOrLimit(
				activity.getApplicationContext(),
				(product.productId));
	}

	public boolean isItemVisible(long productId) {

		// A negative id counts as visible. Positions are compared as list indices, without the
		// header offset that updateVisibleItem adds.
		if (productId < 0)
			return true;

		int index = -1;
		for (int i = 0; i < productData.productList.size(); i++) {
			ProductItem productItem = productData.productList.get(i);
			if ((productItem != null) && (productItem.productId == productId)) {
				index = i;
				break;
			}
		}

		return (listView != null && index >= listView.getFirstVisiblePosition()
				&& index <= listView.getLastVisiblePosition());
	}

	protected void checkPurchase(final ProductItem product, final int pos) {
		// PurchaseProcessCallback leads to openPurchase once handleFitAction calls process().
		product.handleFitAction(getHostActivity(),
				new PurchaseProcessCallback(this, product, pos));
	}

	@Override
	public void clientDidFailWithError(int reqCode, int errorCode,
			String message, GenericRecord userInfo) {

		// Request 37 only shows a toast. For other requests a full-page error is shown when the
		// list has no data rows besides headers and footers and no cache is shown, using the
		// server message when errorCode is Integer.MAX_VALUE; otherwise the footer offers a retry.
		// super is called in every case.
		if (reqCode == 37) {
			Toast.makeText(activity, R.string.download_failed,
					Toast.LENGTH_SHORT).show();
		} else {
			isLoading = false;
			int orifonalItemCount = listView.getHeaderViewsCount()
					+ listView.getFooterViewsCount();
			if (((listView.getCount() - orifonalItemCount) <= 0)
					&& (cacheLoaded == false)) {
				if (errorCode == Integer.MAX_VALUE) {
					showError(message);
				} else {
					showError(activity.getString(
							R.string.warning_get_product_error_1));
				}
			} else {
				ProductViewHelper.showFooterRetry(rootView);
			}
		}
		super.clientDidFailWithError(reqCode, errorCode, message, userInfo);
	}

	@Override
	public void clientDidGetResultObject(Object result, int reqCode) {

		// Request 37 is a download check, not a page.
		if (reqCode == 37) {
			handleDownloadResult(result, reqCode);
			return;
		}
		ProductCatalog productCatalog = (ProductCatalog) result;
		if ((productCatalog != null)) {
			// The first non-null network page after the cache clears productData, so it replaces
			// the cached rows instead of following them.
			if (cacheLoaded) {
				if (productData != null) {
					productData.reset();
				} else {
					productData = new ProductCatalog();
				}
			}
		}
		ProductViewHelper.showNoFooter(rootView);
		mergeProductData(productData, productCatalog);
		// For request 134, total becomes 100 once 100 or more rows are held.
		if ((reqCode == 134)
				&& (productData.productList.size() >= 100)) {
			productData.total = 100;
		}
		isLoading = false;
		// The empty view appears only when there are no rows, index <= 0 and total <= 0 all at
		// once.
		if ((productData.productList.size() == 0)
				&& (productData.index <= 0 && productData.total <= 0)) {
			showNoData();
		} else {
			// applyItems gets true after the cache or when position is 0, and false for a later
			// page.
			if (productCatalog != null && (cacheLoaded || position == 0)) {
				applyItems(true);
			} else {
				applyItems(false);
			}
			if (hasMoreData()) {
				// A first page (position 0) shows no footer; position then becomes the next page
				// to request, index + 1, only while more data is expected.
				if (position != 0) {
					ProductViewHelper.showFooterLoading(rootView);
				} else {
					ProductViewHelper.showNoFooter(rootView);
				}
				position = productData.index + 1;
			}
			if (reqCode == 134) {
				// Request 134 keeps fetching while the cumulative count is 6 or less, as described
				// at loadedCount.
				loadedCount += productData.productList.size();
				if (loadedCount <= 6) {
					isLoading = false;
					loadRemoteData();
				} else {
					loadedCount = 0;
				}
			}
		}
		// Cleared only after a non-null reply, so a null reply leaves the cached state in force.
		if (productCatalog != null && cacheLoaded) {
			cacheLoaded = false;
		}

	}

	@Override
	public void clientDidSerializeResultObject(Object result, int reqCode) {

		// Only the first non-empty ProductCatalog is written to page cache slot 0 under cacheKey;
		// canLoadMore is cleared after the write, so later results are skipped while it stays
		// false.
		if (result != null && canLoadMore) {
			if (result instanceof ProductCatalog) {
				ProductCatalog productCatalog = (ProductCatalog) result;
				if (productCatalog.productList != null
						&& productCatalog.productList.size() > 0) {
					canLoadMore = false;
					MarketUtils.writePageCache(activity, cacheKey,
							0, result);
				}
			}
		}
	}

	@Override
	public void clientGetPbBytes(byte[] result, String url, int reqCode) {

		// Raw bytes are handed to the base class only for the first page, position 0.
		if (position == 0) {
			super.clientGetPbBytes(result, url, reqCode);
		}
	}

	public void reloadPage(int position) {

		openProductDetailAt(position, -1, getRowType(position), "",
				getFromIndex());

	}

	@Override
	public void noDownloadProduct(ProductItem product, int pos,
			View rowView) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View rowView,
			int position, long id) {

		AppLog.logTimestamped("market_listview",
				"onItemClick :  id:  " + rowView.getId()
						+ "  position: " + position
						+ "  view: " + rowView.getClass().toString());
		// The adapter position opens the detail page with track JXXB and that position as enter
		// position.
		loadPageWithTag(position, "JXXB");
	}

	@Override
	public void onStatusChange(long productId, int status, String object) {

		// Status updates are skipped while the list flings.
		if (isFlinging == false) {
			if (((status == 15) || (status == 14)) && adapter != null) {
				adapter.onItemUpdated(productId, status);
			} else if ((status == 16) || (status == 5)) {
				if (isItemVisible(productId)) {
					// Pending 1005 messages are dropped so bursts of status 16 collapse into the
					// latest; status 5 is sent as 1006, which this call never removes.
					productListHandler.removeMessages(1005);
					Message msg;
					if (status == 5) {
						msg = productListHandler.obtainMessage(1006);
					} else {
						msg = productListHandler.obtainMessage(1005);
					}
					// productId is boxed to Long here; ProductListMessageHandler unboxes it.
					msg.obj = productId;
					msg.arg1 = status;
					productListHandler.sendMessage(msg);
				}
			} else {
				if (isItemVisible(productId)) {
					// Other statuses refresh the whole list through message 1007 when the row is
					// visible.
					listHandler.sendEmptyMessage(1007);
				}
			}
		}
	}

	@Override
	public void startdownloadProduct(final ProductItem product, int pos,
			View view) {
		// Products with a positive rank collect a red bag first; HappyMonthCallback then continues
		// to checkAndDownload.
		if (product.hasPositiveRank()) {
			RedBagCollector.collectRedBag(activity, product, view,
					new HappyMonthCallback(this, product, pos, view));
		} else {
			checkAndDownload(product, pos, view);
		}
	}


	
}
