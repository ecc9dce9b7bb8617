/*
 * Lists the user's red bags as downloadable products and drives a prize panel. loadRemoteData
 * sends a paged detail request and a lottery request. In clientDidGetResultObject, serial 139
 * merges the page into redBagData and posts message 1000 to ResultHandler, which rebinds the
 * adapter; serial 136 hands prizes to the panel. beginPos holds the next page start, and isLoading
 * stops scroll loads from overlapping. The footer moves between loading, retry and no-more states.
 */
package com.ixlalor.market.happymonth.redbagcenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.category.ProductListFragment;
import com.ixlalor.market.cpd.exposure.PageExposureEntry;
import com.ixlalor.market.happymonth.RedBagInfoCache;
import com.ixlalor.market.happymonth.view.PrizePanelView;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.request.NullSafeValues;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.view.adapter.BaseItemAdapter;
import com.ixlalor.market.view.adapter.ProductListAdapter;
import com.ixlalor.market.widget.FootLoadingView;
import com.ixlalor.market.widget.MarketListView;
import com.oppo.appstore.common.api.lottery.model.ClientAppInfo;
import com.oppo.appstore.common.api.lottery.model.RedbagCenterDetailRequest;
import com.oppo.appstore.common.api.lottery.model.RedbagCenterDetailResponse;
import com.oppo.appstore.common.api.lottery.model.RedbagLotteryRequest;
import com.oppo.appstore.common.api.lottery.model.UserRedbagInfo;

import java.util.List;

public class RedBagCenterFragment extends ProductListFragment {
    FrameLayout container;
    View headerView;
    View rootView4;
    ProductCatalog redBagData;
    RedBagProductController presenter;
    private PrizePanelView prizePanel = null;

    /**
     * Start position of the next detail page. The value 0 marks the first page, which asks for
     * mode 3 and also sets the header total.
     */
    private int beginPos = 0;

    /**
     * Also passed to the controller. Message 1000 rebinds the list, and any other message only
     * refreshes it.
     */
    Handler handler9 = new ResultHandler(this);
    ProductListAdapter adapter;
    public String userToken;
    public int userId;
    public String userName;
    View noRedBagFooter;
    View footLoadingView;

    /**
     * Shared with the controller, so statistics calls from both carry the same tab id.
     */
    com.ixlalor.market.statis.TabIdProvider tabIdProvider = new RedBagTabIdProvider(this);

    /**
     * Builds a list item from one red bag record: the ids come from the record and the product
     * fields from its app info. A null app info throws here, and parseResponse then skips that
     * record.
     */
    private ProductItem toProductItem(final UserRedbagInfo redbagInfo) {
        ProductItem item = new ProductItem();
        ClientAppInfo clientAppInfo = redbagInfo.getClientAppInfo();
        item.awardId = redbagInfo.getAwardId();
        item.redbagActiveId = redbagInfo.getRedbagActiveId();
        item.redbagId = redbagInfo.getId();

        item.productId = clientAppInfo.getVersionId();
        item.name = clientAppInfo.getAppName();
        item.productType = 1;
        // Rows pick their button's word by versionCode (1: Download); the lottery's record has no
        // pay class of its own, so the app takes the 1 set above.
        item.versionCode = item.productType;
        // A null or blank icon URL is stored as an empty string.
        if (clientAppInfo.getIconUrl() == null || clientAppInfo.getIconUrl().trim().equals("")) {
            item.iconUrl = "";
        } else {
            item.iconUrl = clientAppInfo.getIconUrl();
        }
        item.oneWordDesc = clientAppInfo.getOnewordDesc();
        if (clientAppInfo.getAvgGrade() != null) {
            item.grade = clientAppInfo.getAvgGrade();
        } else {
            item.grade = 0;
        }
        item.setSize(clientAppInfo.getApkSize());
        item.exceptList = clientAppInfo.getExceptList();

        if (!TextUtils.isEmpty(clientAppInfo.getPic1Url())) {
            item.previewUrl = clientAppInfo.getPic1Url();
        }

        if (!TextUtils.isEmpty(clientAppInfo.getDownloadUrl())) {
            item.downloadUrl = clientAppInfo.getDownloadUrl();
        }

        item.setDescription(clientAppInfo.getDetailDesc());

        item.pic1Url = clientAppInfo.getPic1Url();

        item.versionName = clientAppInfo.getPackageName();

        item.headerMd5 = clientAppInfo.getHeaderMd5();
        // The long count is narrowed to int, so a value beyond int range wraps.
        item.downloadCount = (int) NullSafeValues.toLongOrZero(clientAppInfo.getDownNum());

        item.categoryId = clientAppInfo.getCategoryId();

        item.appId = clientAppInfo.getAppId();

        // Alter type takes precedence over fit type. A value of 1 gives fit status 4 and any other
        // positive value gives 5, each with the alter copy texts; zero or below falls back to the
        // fit type and its error texts. Example: alterType 2 gives fitStatus 5.
        int alterType = NullSafeValues.toIntOrZero(clientAppInfo.getAlterType());
        if (alterType > 0) {
            if (alterType == 1) {
                item.fitStatus = 4;
            } else {
                item.fitStatus = 5;
            }
            item.fitDetailDesc = NullSafeValues.toStringOrEmpty(clientAppInfo.getDetailCopywrite());
            item.fitDialogDesc = NullSafeValues.toStringOrEmpty(clientAppInfo.getAlterCopywrite());
        } else {
            item.fitStatus = NullSafeValues.toIntOrZero(clientAppInfo.getFitType());
            item.fitDetailDesc = NullSafeValues.toStringOrEmpty(clientAppInfo.getFitErrorDetailDescription());
            item.fitDialogDesc = NullSafeValues.toStringOrEmpty(clientAppInfo.getFitErrorDialogDescription());
        }

        ProductStatusHelper.fillDisplayFields(item);

        return item;
    }

    /**
     * Turns a detail response into a catalog whose index is the page's end position and whose
     * total is the red bag count. Each record is cached and converted inside its own try, so a bad
     * record is printed and skipped without losing the rest. A null list gives an empty catalog.
     */
    private ProductCatalog parseResponse(RedbagCenterDetailResponse detailResponse) {
        List<UserRedbagInfo> redbagInfoList = detailResponse.getRedbagInfos();
        ProductCatalog catalog = new ProductCatalog();
        catalog.index = detailResponse.getEndPosition();
        catalog.total = detailResponse.getRedbagNum();

        if (redbagInfoList != null) {
            for (int i = 0; i < redbagInfoList.size(); i++) {
                try {
                    UserRedbagInfo redbagInfo = redbagInfoList.get(i);
                    RedBagInfoCache.cacheUserInfo(redbagInfo);
                    ProductItem item = toProductItem(redbagInfo);
                    catalog.productList.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Sources are filled once for the whole converted list, after the loop.
        DownloadActions.fillProductSources(catalog.productList);
        return catalog;
    }

    /**
     * Fills the header's count and open time texts. The entry listener is attached only when a URL
     * is given, so an empty URL leaves the entry without a click handler.
     */
    private void updateHeader(int num, String timeRange, String imgUrl) {
        TextView tvRedBagNumDesc = (TextView) headerView.findViewById(R.id.tv_red_bag_num_desc);
        tvRedBagNumDesc.setText(activity.getString(R.string.red_bag_center_header_red_bag_num, num));

        TextView tvOpenTime = (TextView) headerView.findViewById(R.id.tv_reb_bag_time);
        tvOpenTime.setText(activity.getString(R.string.red_bag_center_header_notify_open_time, timeRange));

        if (!TextUtils.isEmpty(imgUrl)) {
            View enterMain = headerView.findViewById(R.id.ll_enter_main_activity);
            enterMain.setOnClickListener(new EnterMainClickListener(this, imgUrl));
        }
    }

    /**
     * Matches by productId only, so a second red bag for the same product counts as already
     * present. A null catalog or list counts as not containing the item.
     */
    private boolean containsProduct(ProductCatalog productCatalog, ProductItem item) {
        if (productCatalog != null && productCatalog.productList != null) {
            for (ProductItem pItem : productCatalog.productList) {
                if (pItem.productId == item.productId) {
                    return true;
                }
            }
        }
        return false;
    }

    private void addHeaderView() {
        headerView = LayoutInflater.from(activity).inflate(R.layout.red_bag_center_list_header, null);
        listView.addHeaderView(headerView);
    }

    private void initList() {
        initAdapter();

        listView.setAdapter(adapter);
        redBagData = new ProductCatalog();

        userToken = AppPreferences.getScreenSize(activity);
        userId = AppPreferences.getOsVersion(activity);
        userName = AppPreferences.getMobileName(activity);

    }

    /**
     * Does nothing when no empty-state footer is shown. Clearing the field lets showNoData add the
     * footer again later.
     */
    private void removeNoRedBagFooter() {
        if (noRedBagFooter != null) {
            listView.removeFooterView(noRedBagFooter);
            noRedBagFooter = null;
        }
    }

    @Override
    protected int getItemLayout(int type) {
        return 1271;
    }

    @Override
    public void loadRemoteData() {
        // This local token shadows the userToken field; the requests below use only this local
        // value.
        String userToken = UserCenterHelper.getUserIdIfLoggedIn(activity);
        // Mode 3 is used for the first page and 1 for later ones. Each call asks for 20 records
        // from beginPos and also resends the lottery request, so prizes are fetched again with
        // every page.
        int mode = beginPos == 0 ? 3 : 1;
        RedbagCenterDetailRequest redbagCenterDetailRequest = new RedbagCenterDetailRequest();
        redbagCenterDetailRequest.setMode(mode);
        redbagCenterDetailRequest.setUserToken(userToken);
        redbagCenterDetailRequest.setBeginPos(beginPos);
        redbagCenterDetailRequest.setPageSize(20);
        RequestSender.sendRedbagCenter(this, redbagCenterDetailRequest);

        RedbagLotteryRequest redbagLotteryRequest = new RedbagLotteryRequest();
        redbagLotteryRequest.setUserToken(userToken);
        RequestSender.sendRedbagLottery(this, redbagLotteryRequest);
    }

    @Override
    protected ListView getListView() {
        return listView;
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    protected void onDataLoaded() {
        // Sends both requests again, starting from the current beginPos.
        loadRemoteData();
    }

    @Override
    public void showNoData() {
        // Adds the non-selectable empty-state footer only once; removeNoRedBagFooter takes it away
        // when rows arrive.
        if (noRedBagFooter == null) {
            noRedBagFooter = LayoutInflater.from(activity).inflate(R.layout.red_bag_center_no_red_bag, null);
            listView.addFooterView(noRedBagFooter, null, false);
        }
    }

    @Override
    protected void onAnimationFinished() {
        super.onAnimationFinished();
        // The panel is added to the activity's content frame only when the total is above 0. The
        // list then gets a bottom margin equal to the folded panel height, so the panel sits below
        // the last row.
        if (redBagData.total > 0) {
            FrameLayout frameLayout = (FrameLayout) activity.findViewById(android.R.id.content);
            frameLayout.addView(prizePanel);

            FrameLayout.LayoutParams listViewLayoutParams = (FrameLayout.LayoutParams) listView.getLayoutParams();

            listViewLayoutParams.bottomMargin = activity.getResources()
                    .getDimensionPixelSize(R.dimen.prize_panel_retraction_height);
            listView.setLayoutParams(listViewLayoutParams);
        }
    }

    @Override
    public void updateContent() {
        // Subtracting the header count turns the last visible position into a row index. Reaching
        // the end clears flinging, which lets ResultHandler refresh again.
        int lastItem = listView.getLastVisiblePosition();
        lastItem = lastItem - listView.getHeaderViewsCount();

        if (lastItem >= listView.getAdapter().getCount() - 1) {
            flinging = false;
        }

        loadMoreIfNeeded(lastItem);
    }

    @Override
    protected ProductCatalog getProductData() {
        return redBagData;
    }

    @Override
    protected BaseItemAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void initContent(final ViewGroup container) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = (FrameLayout) container;

        rootView4 = inflater.inflate(R.layout.red_bag_center_list_view, container, false);
        bindViews(rootView4, 0);
        showLoading();

        footLoadingView = new FootLoadingView(activity);

        View.OnClickListener onClickListener = new LoadMoreClickListener(this);
        footLoadingView.setOnClickListener(onClickListener);

        listView = (MarketListView) rootView4.findViewById(R.id.lv_product);

        addHeaderView();

        listView.setOnScrollListener(this);
        // The loading footer is not selectable, and its click listener reloads only while it shows
        // retry.
        listView.addFooterView(footLoadingView, null, false);

        if (exposureTracker != null) {
            exposureTracker.changeKey(37);
            exposureTracker.addTarget(new PageExposureEntry(38, exposureListener));
        }

        return rootView4;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // initList runs first, so redBagData exists before the first response is merged.
        initList();
        loadRemoteData();
    }

    /**
     * Merges a page into the list. It returns early when either side is null or when the page ends
     * at the same index as the last merge, which drops a repeated response. Otherwise it takes the
     * new index and appends items whose productId is not already there. Example: after index 19, a
     * page ending at 39 appends its new items and sets index 39.
     */
    protected void mergeData(ProductCatalog toData, ProductCatalog fromData) {
        if (toData == null || fromData == null) {
            return;
        }
        if (toData.index == fromData.index) {
            return;
        }

        toData.index = fromData.index;

        for (ProductItem item : fromData.productList) {
            if (!containsProduct(toData, item)) {
                toData.productList.add(item);
            }
        }
    }

    /**
     * Returns the prize panel built in onCreate; the activity uses it on back presses.
     */
    public PrizePanelView showNoSdcardToast() {
        return prizePanel;
    }

    void initAdapter() {
        adapter = new RedBagAdapter(activity);
        adapter.setSourcePosition(37);
        adapter.setOffset(38);
        adapter.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * More pages remain while the index is below total minus 1. Example: with total 45, index 19
     * has more and index 44 does not.
     */
    protected boolean hasMore() {

        return redBagData != null && redBagData.index < redBagData.total - 1;
    }

    protected void refreshAdapter() {

        adapter.notifyDataSetChanged();

        // The no-more footer appears only when the list already has rows and no further page
        // exists.
        if (!hasMore() && adapter.getCount() > 0) {
            ProductViewHelper.showNoFooter(rootView4);
        }

    }

    /**
     * Back navigation is allowed only while the controller reports idle.
     */
    public boolean canGoBack() {
        return presenter.isIdle();
    }

    @Override
    protected int getViewType(int category) {
        return 0;
    }

    protected int getCategoryExtra(Intent intent) {
        return intent.getIntExtra("extra.key.enter.category", -1);
    }

    /**
     * A failure for serial 136 only clears the panel's prizes. Any other failure ends loading and
     * shows a retry footer when rows are already listed, or a full error otherwise. errorMsg
     * itself is shown only when errorCode is Integer.MAX_VALUE.
     */
    @Override
    public void clientDidFailWithError(int serialId, int errorCode, String errorMsg, GenericRecord requestData) {

        switch (serialId) {
            case 136:
                AppLog.logTimestamped("rb", serialId + "/" + errorCode + "/" + errorMsg);
                prizePanel.setPrizes(null);
                break;
        }

        switch (serialId) {
            case 136:
                break;

            default:

                isLoading = false;
                // ListView's count includes headers and footers, so they are subtracted to get the
                // data rows.
                int hCount = listView.getHeaderViewsCount();
                int fCount = listView.getFooterViewsCount();

                if (listView.getCount() - hCount - fCount > 0) {
                    ProductViewHelper.showFooterRetry(rootView4);
                } else {

                    if (errorCode == Integer.MAX_VALUE) {
                        showError(errorMsg);
                    } else {
                        showError(activity.getString(R.string.warning_get_product_error_1));
                    }

                }
        }

        // The base class still handles every failure after this.
        super.clientDidFailWithError(serialId, errorCode, errorMsg, requestData);
    }

    @Override
    public void clientDidGetResultObject(Object result, int serialId) {

        switch (serialId) {
            case 136:
                List list = (List) result;
                prizePanel.setPrizes(list);
                break;
            case 139:
                RedbagCenterDetailResponse response = (RedbagCenterDetailResponse) result;
                // Only the first page sets the total and the header, so later pages never change
                // the count shown.
                if (beginPos == 0) {
                    int total = response.getRedbagNum();
                    redBagData.total = total;
                    updateHeader(total, response.getEndTime(), response.getUrl());
                }
                ProductCatalog data = parseResponse(response);

                mergeData(redBagData, data);

                // beginPos moves one past the merged index only while more pages remain. Example:
                // index 19 sets beginPos to 20. After the last page it keeps its old value.
                if (hasMore()) {
                    ProductViewHelper.showFooterLoading(rootView4);
                    beginPos = redBagData.index + 1;
                }

                isLoading = false;

                // An empty result hides the loading footer and shows the empty state; any rows
                // remove the empty-state footer.
                if (redBagData.productList.size() == 0) {
                    ProductViewHelper.showNoFooter(rootView4);
                    showNoData();
                } else {
                    removeNoRedBagFooter();
                }
                // The adapter is rebound through the handler's message 1000 rather than directly
                // here.
                handler9.sendEmptyMessage(1000);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The panel and controller are built here, before onCreateView, so the activity, clicks
        // and onDestroy all see them.
        prizePanel = new PrizePanelView(activity);
        presenter = new RedBagProductController(activity, prizePanel, handler9, tabIdProvider, getItemLayout(0),
                getCategoryExtra(activity.getIntent()));
    }

    /**
     * Computes a trigger row from the list adapter's count. Above 10 entries the trigger is the
     * count minus 10; otherwise it is half the count minus 1. Example: 25 gives 15, and 8 gives 3.
     * Loading is skipped while a request is in flight, when no pages remain, or while the footer
     * shows retry. With no pages left, a hidden footer is switched to no-more.
     */
    protected void loadMoreIfNeeded(int lastItem) {

        int count = listView.getAdapter().getCount();

        if (count - 10 > 0) {
            count = count - 10;
        } else {
            count = count / 2 - 1;
        }

        if (lastItem >= count && !isLoading && hasMore() && !ProductViewHelper.footerIsRetry(rootView4)) {
            isLoading = true;
            loadRemoteData();
        } else if (!hasMore()) {
            View footer = ProductViewHelper.getFooterView(rootView4);
            if (footer != null && adapter.getCount() > 0 && footer.getVisibility() != View.VISIBLE) {
                ProductViewHelper.showNoFooter(rootView4);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any controller animation, then registers this fragment as the download service's
        // primary listener with status checks on.
        presenter.dismissAnimation();

        DownloadService.setPrimaryListener(this);
        DownloadService.setStatusCheckEnabled(true);
    }

    @Override
    public void onDestroy() {

        // The controller is detached and the panel released before the base class is destroyed.
        presenter.onDetach();
        prizePanel.onDestroy();

        super.onDestroy();
    }

}
