/*
 * Shows search results as a paged grid of products at the top of the search screen and turns taps
 * on them into download, pause, resume, open or purchase actions. initView inflates the layout,
 * wires the listeners and creates an empty result catalog; setItemList then fills both that
 * catalog and the list adapter, builds a new grid adapter and schedules an exposure check.
 * handleProductAction picks the action from the cached download task's status and type, or from
 * the item's pay category when no task exists. Exposure tracking is registered in the constructor,
 * runs between onResume and onPause, and is unregistered in release.
 */
package com.ixlalor.market.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Toast;

import color.support.v7.app.AlertDialog;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.activity.ProductDetailActivity;
import com.ixlalor.market.activity.PurchaseActivity;
import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.cpd.exposure.ExposureManager;
import com.ixlalor.market.cpd.exposure.PageExposureEntry;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.listener.ProductActionListener;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.model.PurchaseResult;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisConfiguration;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.StatisticsHolder;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.SearchKeyBlockListener;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.widget.HeaderPagerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The search results header tab page.
 */
public class SearchResultTab extends BaseView implements ProductActionListener {
    
    /**
     * The item adapter of recommendations.
     */
    com.ixlalor.market.view.adapter.SearchRecommendAdapter listAdapter;
    
    /**
     * The pager of headers.
     */
    HeaderPagerView headerPager;
    
    /**
     * Replaced on every setItemList call; refreshItem relies on it, so it is only usable after a
     * list has been set.
     */
    private com.ixlalor.market.view.adapter.GridPagerAdapter resultAdapter;
    
    private GestureDetector gestureDetector;

    /**
     * Created during field initialization with this tab as owner, before the constructor body
     * runs, so the tracker below can be built with it.
     */
    protected ExposureCheckable exposureListener = new HeaderPagerExposureChecker(this);
    /**
     * The tracker and its page entry share the page id 47.
     */
    com.ixlalor.market.cpd.exposure.ExposureChecker exposureTracker = new com.ixlalor.market.cpd.exposure.ExposureChecker(47,
            new PageExposureEntry(47, exposureListener));
    /**
     * Holds the products currently shown; it stays null until initView, so lookups before then
     * throw.
     */
    public ProductCatalog result;

    /**
     * Initializes an instance that start-up by the given
     * environment, intent of the activity.
     * 
     * @param activity Activity
     * @param intent Intent
     */
    public SearchResultTab(Activity activity, Intent intent) {
	super(activity, intent);
	// Registers with the shared ExposureManager. release removes the same tracker, so every
	// instance needs that call to be unregistered.
	ExposureManager.getInstance().addChecker(exposureTracker);
    }

    /**
     * Sends download request to DownloadService.
     */
    private void sendDownloadRequest(long productId, String productTitle,
	    int topCategoryId, int rankId, int activeId, String iconMd5,
	    String orderId, String packageName, String parentId, String originId,
	    String gameId, String productBytes, int dwnType, int resourceType,
	    int fitType, String fitData, String userTag, long productTimes,
	    int pageId, int catalogId, int location, int productType, int resolutionType,
	    String productTags, int categoryId) {
	// Statistics for the download carry the list position and category id as text.
	TransInformation transIntent = StatisLogger
		.newDefaultTransInformation(this, intent).setPosition(location + "")
		.setCategoryId(categoryId + "");
	// The download statistic names the product id as its object and attaches the transfer info
	// built above.
	StatisConfiguration conf = new StatisConfiguration.StatisConfigurationBuilder()
		.setCategory(StatisticsHolder.StatisChannel.category).setName("download")
		.setOptObj(productId + "").setTransInfo(transIntent)
		.build();
	// The path of screens is the inherited path nodes joined with "SSXS", which marks downloads
	// started from this tab.
	DownloadService.startDownload(activity.getApplicationContext(), productId,
		productTitle, topCategoryId, rankId, activeId, iconMd5, orderId, packageName,
		parentId, originId, gameId, productBytes, dwnType, resourceType, fitType, fitData,
		userTag, productTimes, pageId, catalogId, location, 0.0, "", "", resolutionType,
		MarketUtils.joinWithDash(getPathNodes(), "SSXS"), productTags,
		categoryId, conf);
    }

    void downloadItem(ProductItem item, int location, View v) {
	// A null item sends nothing.
	if (item != null) {
	    // Values are matched to sendDownloadRequest by position, not by name, so the order of
	    // these arguments and of that method's parameters must change together.
	    sendDownloadRequest(item.productId,
		    item.cpdJson, item.cpdId, item.cpdPositionId,
		    item.from, item.fileUrl, "", item.name, item.shortDesc,
		    item.iconUrl, item.iconMd5, item.packageName, item.versionCode,
		    item.resourceType, 0, "", "", item.fileSize, getPageId(),
		    intent.getIntExtra("extra.key.enter.category", -1),
		    location, item.productType, item.topCategoryId, item.headerMd5, item.categoryId);
	}
    }

    /**
     * A user who is not logged in is only sent to login, and the purchase is not started after
     * login here.
     */
    final void startPurchase(ProductItem selectedItem, int location) {
	if (!UserCenterHelper.isLoggedIn(activity)) {
	    UserCenterHelper.login(activity);
	} else {
	    Intent pay = new Intent(activity, PurchaseActivity.class);
	    pay.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    ProductDetail detail = new ProductDetail();
	    // The purchase screen gets a bare ProductDetail carrying the product id as appId and the
	    // package name in iconUrl.
	    detail.appId = selectedItem.productId;
	    detail.iconUrl = selectedItem.packageName;
	    pay.putExtra("extra.key.product.detail", (Parcelable) detail);
	    pay.putExtra("extra.key.resource.type", selectedItem.resourceType);
	    pay.putExtra("extra.key.enter.position", location);
	    // Request code 10 is the one onActivityResult handles when the purchase screen returns.
	    activity.startActivityForResult(pay, 10);
	}
    }

    final void handleDownloadClick(ProductItem item, int location, View icon) {
	// Passes this tab as the ProductActionListener, so the check can call back into
	// startdownloadProduct or noDownloadProduct.
	ProductViewHelper.startDownloadWithCheck(activity, item, location, icon, this);
    }

    @Override
    public void startdownloadProduct(final ProductItem selectedItem,
	    final int location, final View iv) {
	// The item's fit handling runs first and the ProductActionTask continues the download when
	// that handling allows it.
	selectedItem.handleFitAction(activity, new ProductActionTask(
		this, selectedItem, location, iv));
    }

    /**
     * Returns a 1-based position of the first item with the given id, for example 1 for a match at
     * index 0, or 999 when no item matches.
     */
    private int findItemPosition(long pID) {
	for (int i = 0; i < result.productList.size(); i++) {
	    ProductItem item = result.productList.get(i);
	    if (item.productId == pID) {
		return i + 1;
	    }
	}
	return 999;
    }

    private void cancelDownload(ProductItem item, int location) {
	// A running or waiting download is paused through the download service.
	DownloadService.pauseDownload(activity.getApplicationContext(), item.productId);
    }

    private void startDownload(ProductItem item, int location) {
	// The service either starts the download or applies its own limit.
	DownloadService.startDownloadOrLimit(activity.getApplicationContext(), item.productId);
    }

    /**
     * Returns the Page ID.
     * 
     * @return int
     */
    protected int getPageId() {
        return 1128;
    }

    @Override
    public Dialog showDialogWithArgs(int id, Bundle b) {
	Dialog dialog = null;
	switch (id) {
	    case 1:
		dialog = DialogHelper.createProgressDialog(activity, id,
			activity.getString(R.string.querying), false, null);
		break;
	    case 4:
		dialog = DialogHelper.createProgressDialog(activity, id,
			activity.getString(R.string.connecting), true, null);
		break;
	    case 3:
		// The bundle must hold a PID that is in the result list, because the message reads the
		// found item's resource type without a null check.
		final ProductItem item = findItemById(b.getLong("PID"));
		dialog = new AlertDialog.Builder(activity).setTitle(R.string.attention)
			.setMessage(activity.getString(R.string.info_bind_out,
				DownloadActions.getResourceTypeName(activity.getApplicationContext(),
					item.resourceType)))
			.setPositiveButton(R.string.buy, new PurchaseClickListener(this, item))
			.setNegativeButton(R.string.cancel, null)
			.setOnKeyListener(new SearchKeyBlockListener()).create();
		break;
	}
	return dialog;
    }

    /**
     * Linear search returning the first item with the id, or null when none matches.
     */
    public ProductItem findItemById(long pid) {
	ProductItem item = null;
	for (ProductItem i : result.productList) {
	    if (i.productId == pid) {
		item = i;
		break;
	    }
	}
	return item;
    }

    protected void openItemDetail(int location) {
	// The location indexes the list adapter's data, which setItemList keeps equal to the result
	// list.
	ProductItem item = (ProductItem) listAdapter.getData().get(location);
	Intent cIntent = new Intent(activity, ProductDetailActivity.class);
	// Resource types 1, 2 and 3 return without opening anything, while type 0 and unknown types
	// open ProductDetailActivity.
	switch (item.resourceType) {
	    case 0:
		cIntent = new Intent(activity, ProductDetailActivity.class);
		break;
	    case 1:
	    case 2:
	    case 3:
		return;
	    default:
		cIntent = new Intent(activity, ProductDetailActivity.class);
		break;
	}
	// Source 1129 marks the detail screen as opened from this tab, and the single-top flag reuses
	// a detail screen already on top.
	cIntent.putExtra("extra.key.intent.from", 1129);
	cIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	cIntent.putExtra("extra.key.enter.position", location);
	cIntent.putExtra("extra.key.product.item", (Parcelable) item);
	cIntent.putExtra("extra.key.enter.category",
		intent.getIntExtra("extra.key.enter.category", -1));
	MarketUtils.appendPathNode(cIntent, intent, "SSXS");
	cIntent.putExtra("extra.key.statis.intent", StatisLogger
		.newDefaultTransInformation(this, intent).setPosition(location + ""));
	activity.startActivity(cIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10:
                switch (resultCode) {
                    case 100:
                    case 103:
                        // The result intent must carry PURCHASE_RESULT, since pr is read without a
                        // null check.
                        PurchaseResult pr = data.getParcelableExtra("PURCHASE_RESULT");
                        // Dismisses the cancellable connecting dialog, id 4.
                        activity.removeDialog(4);
                        ProductItem pi = null;
                        Iterator<ProductItem> iterator = result.productList.iterator();
                        while (iterator.hasNext()) {
                            ProductItem next = iterator.next();
                            // The purchased product is matched by comparing each productId with
                            // the result's pointsCost field.
                            if (next.productId == pr.pointsCost) {
                                pi = next;
                                break;
                            }
                        }
                        if (pi != null) {
                            // The 1-based position minus one gives the item's index in the list,
                            // for example 0 for the first item; no icon view is passed.
                            handleDownloadClick(pi, findItemPosition(pr.pointsCost) - 1, null);
                        }

                        break;
                }
                break;

            default:
                break;
        }
    }

    protected void showDownloadInfo(Activity activity, DownloadInfo info, ProductItem item, int location, View iconView) {
	// Opening the file is given a callback holding the item, position and icon view, so follow-up
	// actions can refer back to them.
	DownloadActions.openFile(activity, info, new InfoDialogCallback(this,
		item, location, iconView));
    }

    protected void handleFit(final ProductItem selectedItem, final int location) {
	// Unlike startdownloadProduct, this passes a ProcessItemTask that does not carry an icon view.
	selectedItem.handleFitAction(activity, new ProcessItemTask(this, selectedItem, location));
    }

    protected void handleProductAction(ProductItem selectedItem,
	    HashMap<Long, AppDownloadItem> sourceInfoMap,
	    HashMap<Long, DownloadInfo> cachedTaskMap, int location, View iconView) {
	final ProductItem item = selectedItem;
	// With a cached task the choice depends on its status: 0 or 1 pauses, 2 or 8 resumes, 3 opens
	// the downloaded file and 5 goes through the nested checks; other statuses do nothing.
	DownloadInfo info = DownloadActions.getDownloadInfoByItem(item, cachedTaskMap);
	if (info != null) {
	    switch (info.status) {
		case 0:
		case 1:
		    cancelDownload(item, location);
		    break;
		case 2:
		case 8:
		    startDownload(item, location);
		    break;
		case 3:
		    showDownloadInfo(activity, info, item, location, iconView);
		    break;
		case 5:
		    // When the download service still has source info for the product, the tap is treated
		    // as a new download click.
		    if (sourceInfoMap.containsKey(item.productId)) {
			handleDownloadClick(item, location, iconView);
		    } else {
			// Types 1, 2 and 3 require mounted storage and otherwise show a toast; type 1 runs the
			// task action, type 2 opens the file as audio and type 3 as an image; other types do
			// nothing.
			switch (info.type) {
			    case 0:
				if (info.status == 3) {
				    if (NetworkUtils.isSdCardMounted()) {
					NotificationManager nm = (NotificationManager) activity
						.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
					nm.cancel((int) info.pid);
					showDownloadInfo(activity, info, item,
						location, iconView);
				    } else {
					showNoSdcardToast();
				    }
				} else {
				    // Opening the product is tagged with the same position and category as
				    // download statistics.
				    TransInformation trans = StatisLogger
					    .newDefaultTransInformation(this, intent)
					    .setPosition(location + "")
					    .setCategoryId(item.categoryId + "");
				    DownloadActions.openProductWithStat(activity, info, trans);
				}
				break;
			    case 1:
				if (NetworkUtils.isSdCardMounted()) {
				    DownloadActions.handleTaskAction(
					    activity.getApplicationContext(), info.pid,
					    info.packageName);
				} else {
				    showNoSdcardToast();
				}
				break;
			    case 2:
				if (NetworkUtils.isSdCardMounted()) {
				    Intent intent = new Intent(Intent.ACTION_VIEW);
				    intent.setDataAndType(
					    Uri.fromFile(DownloadActions.getFile(info.path,
						    info.fileName)), "audio/*");
				    activity.startActivity(intent);
				} else {
				    showNoSdcardToast();
				}
				break;
			    case 3:
				if (NetworkUtils.isSdCardMounted()) {
				    Intent intent = new Intent(Intent.ACTION_VIEW);
				    intent.setDataAndType(
					    Uri.fromFile(DownloadActions.getFile(info.path,
						    info.fileName)), "image/*");
				    activity.startActivity(intent);
				} else {
				    showNoSdcardToast();
				}
				break;
			}
		    }
		    break;
	    }
	} else {
	    // Without a cached task, payCategory 1 and 3 download directly. Codes 2, 4 and 5 download
	    // directly only when the application already holds the productId, and otherwise go through
	    // fit handling. Other codes do nothing.
	    switch (item.payCategory) {
		case 1:
		case 3:
		    handleDownloadClick(item, location, iconView);
		    break;
		case 4:
		case 5:
		case 2:
		    if (OPPOMarketApplication.containsId(item.productId)) {
			handleDownloadClick(item, location, iconView);
		    } else {
			handleFit(item, location);
		    }
		    break;
	    }
	}
    }

    @Override
    public void noDownloadProduct(ProductItem selectedItem, int location, View v) {

    }

    /**
     * A null list leaves everything unchanged; otherwise the result list's contents are replaced
     * in place and the adapter gets the same new list.
     */
    public void setItemList(ArrayList<ProductItem> itemList) {
	if (itemList != null) {
	    result.productList.clear();
	    result.productList.addAll(itemList);
	    listAdapter.setData(itemList);
	    // A new grid adapter is built for every list, so earlier pages are dropped before the
	    // pager is reset.
	    resultAdapter = new com.ixlalor.market.view.adapter.GridPagerAdapter(activity, listAdapter);
	    headerPager.setAdapter(resultAdapter);
	    // The check is scheduled after the pager has its adapter, so it can see the new page
	    // views.
	    exposureTracker.scheduleDefault();
	}
    }

    @Override
    public String getTitle() {
	return null;
    }

    public void refreshItem(long pid) {
	// A negative index, meaning the id is not in the list, leaves the pages untouched.
	int index = listAdapter.getPositionById(pid);
	if (index >= 0) {
	    resultAdapter.refreshPage(index);
	}
    }

    @Override
    public void initView() {
	super.initView();
	// The layout must contain search_horizontal_listview as a HeaderPagerView, since the lookup
	// result is cast.
	rootView = View.inflate(activity, R.layout.search_header_view, null);
	headerPager = (HeaderPagerView) this.rootView
		.findViewById(R.id.search_horizontal_listview);
	headerPager.setOnPageChangeListener(new HeaderPageChangeListener(this));
	listAdapter = new com.ixlalor.market.view.adapter.SearchRecommendAdapter(activity);
	listAdapter.setOnItemClickListener(new ProductItemClickListener(this));
	// The empty catalog is created here, so setItemList and the lookups by id work only after
	// initView.
	result = new ProductCatalog();
	listAdapter
		.setItemClickListener(new ProductAdapterCallback(this));
	headerPager.setGestureDetector(gestureDetector);
    }

    public void showNoSdcardToast() {
	Toast.makeText(activity.getApplicationContext(), R.string.notify_nosdcard_for_opera,
		Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getTabId(int position) {
	return "16003";
    }

    /**
     * Resume.
     */
    @Override
    public void onResume() {
	// Redraws the list first so restored items show current status, then starts exposure tracking
	// before the base class resumes.
	if (listAdapter != null) {
	    listAdapter.notifyDataSetChanged();
	}
	exposureTracker.start();
	super.onResume();
    }

    @Override
    public void onPause() {
	// Tracking stops before the base class pauses, matching the start in onResume.
	exposureTracker.stop();
	super.onPause();
    }

    /**
     * Stops the adapter and unregisters the exposure tracker.
     */
    @Override
    public void release() {
	// The adapter is stopped only when initView has created it.
	if (listAdapter != null)
	    listAdapter.onStop();
	ExposureManager.getInstance().removeChecker(exposureTracker);
	super.release();
    }

}
