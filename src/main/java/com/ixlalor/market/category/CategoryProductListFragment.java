/*
 * Shows a paged product list for one category. The isSecondCategory argument picks which of two
 * server requests is sent and which parser reads the cache. onCreateView builds the list with a
 * footer and a header spacer. onViewCreated shows any cached page through setupList and then asks
 * the server for a page. Each result is merged into pageData, advances offset and posts message
 * 1003 to ProductHandler to refresh the adapter. Scrolling near the end loads the next page
 * through checkLoadMore. Raw response bytes are cached only while offset is 0.
 */
package com.ixlalor.market.category;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemProperties;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.activity.ProductTabSlideActivity;
import com.ixlalor.market.cpd.exposure.PageExposureEntry;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.request.ResponseParser;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.view.adapter.BaseItemAdapter;
import com.ixlalor.market.view.adapter.ProductListAdapter;
import com.ixlalor.market.widget.FootLoadingView;
import com.ixlalor.market.widget.MarketListView;

public class CategoryProductListFragment extends ProductListFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Sent as the request offset. It stays 0 until a result shows more pages, then becomes
     * pageData.index + 1. It also gates cache writes in clientGetPbBytes.
     */
    private int offset = 0;
    private int requestType = 2;
    private boolean isSecondCategory = false;
    /**
     * Counts non-null results; only the first-level request sends it.
     */
    private int pageIndex = 0;
    /**
     * True once a cached page is shown. The next non-null result then replaces pageData rather
     * than being appended to it, and failures of types 4 and 116 keep the cached page.
     */
    private boolean isFirstLoad = false;
    /**
     * screenSize, osVersion and mobileName are read in setupList and sent with every request.
     */
    public String screenSize;
    public int osVersion;
    public String mobileName;
    private String firstCategoryName = null;
    ProductCatalog pageData;
    ProductListAdapter adapter;
    /**
     * Transparent top spacer. addHeaderSpacer creates it once and resizes it when the category
     * tabs report a new height.
     */
    private View headerSpacer = null;
    View rootView3;
    Handler productHandler = new ProductHandler(this);
    protected View footerView;

    @Override
    protected void onDataLoaded() {
        loadRemoteData();
    }

    @Override
    public void loadRemoteData() {
        // Cleared in clientDidGetResultObject and on failures of types 4 and 116. While it is set,
        // checkLoadMore sends no further request.
        isLoading = true;
        // Both requests ask for 20 items at the current offset. The theme version is read from a
        // system property, with "3" as the default.
        if (isSecondCategory) {
            // 二级级列表
            RequestSender.sendCategoryProduct(this,
                    UserCenterHelper.fetchUserId(activity.getApplicationContext()), 20, this.offset,
                    this.osVersion, this.screenSize, this.mobileName, this.requestType, this.categoryId,
                    SystemProperties.get("ro.oppo.theme.version", "3"), null);
        } else {
            // 一级级列表
            RequestSender.sendThirdCatProduct(this,
                    UserCenterHelper.fetchUserId(activity.getApplicationContext()), 20, this.offset,
                    this.osVersion, this.screenSize, this.mobileName, this.requestType, this.categoryId,
                    pageIndex, SystemProperties.get("ro.oppo.theme.version", "3"), null);
        }
    }

    @Override
    protected ListView getListView() {
        return this.listView;
    }

    @Override
    protected int getEnterCategory() {
        // A missing argument gives -1, and any negative value falls back to categoryId.
        int enterCategory = this.arguments.getInt("extra.key.enter.category", -1);
        if (enterCategory < 0) {
            enterCategory = this.categoryId;
        }
        return enterCategory;
    }

    @Override
    public String getTabId(int tab) {
        // The id depends on both the list level and firstCategoryName. Any name other than "app"
        // or "game", including null, gives an empty string.
        if (isSecondCategory) {
            if ("app".equals(this.firstCategoryName)) {
                return "11003";
            } else if ("game".equals(this.firstCategoryName)) {
                return "12003";
            }
        } else {
            if ("app".equals(this.firstCategoryName)) {
                return "11004";
            } else if ("game".equals(this.firstCategoryName)) {
                return "12004";
            }
        }
        return "";
    }

    /**
     * Setup: builds the adapter, reads device fields and arguments, then shows
     * the cache. readArguments must run before loadCachedData, because the parser choice depends
     * on isSecondCategory.
     */
    void setupList() {
        initAdapter();
        listView.setAdapter(this.adapter);
        pageData = new ProductCatalog();
        screenSize = AppPreferences.getScreenSize(activity);
        osVersion = AppPreferences.getOsVersion(activity);
        mobileName = AppPreferences.getMobileName(activity);
        // For example, a cached second-level page parsed with the first-level parser would lose
        // its category list.
        readArguments();
        if (loadCachedData()) {
            // Marks the list as showing cache, so the first server page replaces it.
            isFirstLoad = true;
            handleData(pageData, 0);
            offset = 0;
        }
    }

    void readArguments() {
        // A missing key reads as false, which selects the first-level request and parser.
        isSecondCategory = this.arguments.getBoolean("extra.is.second.cate");
        firstCategoryName = this.arguments.getString("extra.key.first.category.name");
    }

    void initAdapter() {
        adapter = new ProductListAdapter(activity);
        adapter.setSourcePosition(19);
        adapter.setOffset(20);
        // Row taps go to ProductItemClickListener, which calls back into this fragment.
        adapter.setOnItemClickListener(new ProductItemClickListener(this));
    }

    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    }

    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    protected ProductCatalog getProductData() {
        return pageData;
    }

    @Override
    protected BaseItemAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void updateContent() {
        // Once the list has headers or footers, listView.getAdapter() returns the wrapping
        // adapter, so its count includes the spacer and footer rows.
        int last = this.listView.getLastVisiblePosition();
        if (last >= this.listView.getAdapter().getCount() - 1) {
            this.flinging = false;
        }
        checkLoadMore(last);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView3 = inflater.inflate(R.layout.fragment_base_loading_list, container, false);
        // A missing argument gives 0, so the spacer starts with no height.
        int topHeight = this.arguments.getInt("extra.key.category.top.view.height");
        this.bindViews(rootView3, topHeight);
        showLoading();
        footerView = new FootLoadingView(activity);
        ListFooterClickListener listener = new ListFooterClickListener(this);
        footerView.setOnClickListener(listener);
        listView = (MarketListView) rootView3.findViewById(R.id.lv_product);
        listView.setOnScrollListener(this);
        // The footer is not selectable. It is added here, before setupList sets the
        // adapter, which older ListView versions require.
        listView.addFooterView(footerView, null, false);
        addHeaderSpacer(activity, listView, topHeight);
        return rootView3;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cache is shown before the request is sent, so cached items appear while the first
        // page loads.
        setupList();
        loadRemoteData();
    }

    @Override
    public void initContent(ViewGroup container) {

    }

    /**
     * The first call adds the spacer. Later calls only resize it, and a height of 0 or less leaves
     * it as it is.
     */
    private void addHeaderSpacer(Context act, ListView listView, int height) {
        if (listView.getHeaderViewsCount() > 0) {
            if (height > 0) {
                // 改变headerSpacer的高度
                AbsListView.LayoutParams flp1 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
                headerSpacer.setLayoutParams(flp1);
                headerSpacer.setBackgroundResource(android.R.color.transparent);
            }
        } else {
            headerSpacer = new View(act);
            AbsListView.LayoutParams flp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
            headerSpacer.setLayoutParams(flp);
            headerSpacer.setBackgroundResource(android.R.color.transparent);
            listView.addHeaderView(headerSpacer, null, false);
        }
    }

    /**
     * Appends only when the page index differs from the last merged one, so a repeated page is
     * ignored. Example: pageData at index 0 with 20 items and a result at index 1 with 20 items
     * give index 1 and 40 items, with total and filter taken from the newer page.
     */
    protected void mergePage(ProductCatalog totalCatalog, ProductCatalog currentCatalog) {
        if (totalCatalog == null || currentCatalog == null) {
            return;
        }

        // Merge product page
        if (totalCatalog.index != currentCatalog.index) {
            totalCatalog.index = currentCatalog.index;
            totalCatalog.total = currentCatalog.total;
            totalCatalog.productList.addAll(currentCatalog.productList);
            totalCatalog.filter = currentCatalog.filter;
        }
    }

    private void handleData(Object data, int requestType) {
        ProductCatalog mProductData = (ProductCatalog) data;
        // Second-level data carries category tabs. The activity takes them and returns the new top
        // height, so activity must be a ProductTabSlideActivity.
        if (isSecondCategory && mProductData.categoryList.size() > 0) {
            int topHeight = ((ProductTabSlideActivity) activity).updateCategories(mProductData.categoryList);
            addHeaderSpacer(activity, listView, topHeight);
        }
        // An empty product list shows the empty view. Otherwise the adapter update goes through
        // productHandler with message 1003.
        if (mProductData != null && mProductData.productList.size() <= 0) {
            showNoData();
        } else {
            productHandler.sendEmptyMessage(1003);
        }
    }

    @Override
    public void clientDidGetResultObject(Object result, int responseType) {
        ProductCatalog currentData = (ProductCatalog) result;
        if (currentData != null) {
            // Also counts repeated pages that mergePage ignores.
            pageIndex++;
            if (isFirstLoad) {
                // The first server page starts a fresh catalog, so cached items are not shown
                // twice.
                pageData = new ProductCatalog();
                isFirstLoad = false;
            }
        }

        // Reset loading state
        isLoading = false;
        // The footer is hidden first. It is shown again only if more pages remain, and
        // refreshAdapter adds the end hint when none do.
        ProductViewHelper.showNoFooter(rootView3);

        mergePage(pageData, currentData);

        if (isSecondCategory && currentData != null && currentData.categoryList.size() > 0) {
            int topHeight = ((ProductTabSlideActivity) activity).updateCategories(currentData.categoryList);
            addHeaderSpacer(activity, listView, topHeight);
        }

        // Check page state
        if (hasMorePages()) {
            ProductViewHelper.showFooterLoading(rootView3);
            // Example: index 1 of total 5 leaves pages, so the next offset is 2. At index 4 of 5
            // the offset is left unchanged.
            this.offset = pageData.index + 1;
        }

        // Notify UI thread
        if (pageData != null && pageData.productList.size() <= 0) {
            showNoData();
        } else {
            productHandler.sendEmptyMessage(1003);
        }
    }

    @Override
    public void clientGetPbBytes(byte[] data, String reqParams, int respCode) {
        // Only the first page is written, under the same cacheKey and categoryId that
        // loadCachedData reads back.
        if (offset == 0)
            MarketCacheStore.saveCache(OPPOMarketApplication.appContext, cacheKey, categoryId, reqParams, data, false);
    }

    @Override
    public void clientDidFailWithError(int failType, int errorCode, String debugStr, GenericRecord reqParams) {
        switch (failType) {
        case 4:
        case 116: {
            isLoading = false;
            // While cache is shown and no server page has arrived, the failure returns quietly
            // without calling super, so the cached list stays.
            if (!isFirstLoad) {
                int headerCount = listView.getHeaderViewsCount(), footerCount = listView.getFooterViewsCount();
                // The count leaves out header and footer rows. If real items exist, the footer
                // offers a retry; otherwise the whole view shows an error.
                if ((listView.getCount() - headerCount - footerCount) > 0)
                    ProductViewHelper.showFooterRetry(rootView3);
                else {
                    // An error code of Integer.MAX_VALUE shows debugStr as the message; any other
                    // code shows the standard string.
                    if (errorCode == Integer.MAX_VALUE) {
                        this.showError(debugStr);
                    } else {
                        this.showError(getString(R.string.warning_get_product_error_1));
                    }
                }
                break;
            }
            return;
        }
        default:
            break;
        }
        // Reached by every other failure type, and by types 4 and 116 once the first load is over.
        super.clientDidFailWithError(failType, errorCode, debugStr, reqParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up the exposure tracker that refreshAdapter schedules after each data change.
        this.exposureTracker.changeKey(19);
        this.exposureTracker.addTarget(new PageExposureEntry(20, exposureListener));
    }

    protected void refreshAdapter() {
        adapter.notifyDataSetChanged();
        // The end hint appears only when no pages remain and the adapter has items.
        if (!hasMorePages() && adapter.getCount() > 0) {
            ProductViewHelper.showFooterEndHint(rootView3);
        }
        if (exposureTracker != null) {
            exposureTracker.scheduleDefault();
        }
    }

    protected boolean hasMorePages() {
        // index is zero-based. Index 2 of total 3 gives 2 < 2, which is false, so no pages remain.
        // A null pageData also gives false.
        return pageData != null && pageData.index < pageData.total - 1;
    }

    protected void checkLoadMore(int last) {
        // The load threshold is 20 rows before the end for large lists. Otherwise it is a third of
        // the count minus one. Example: 50 rows gives 30, and 12 rows gives 3.
        int index = listView.getAdapter().getCount();
        if (index - 20 > 0) {
            index = index - 20;
        } else {
            index = index / 3 - 1;
        }
        // Loads only when no request is pending, more pages exist and the footer is not waiting
        // for a retry tap.
        if (last >= index && !isLoading && hasMorePages() && !ProductViewHelper.footerIsRetry(rootView3)) {
            loadRemoteData();
        } else {
            // With no pages left and items shown, an end hint replaces a hidden footer.
            if (!hasMorePages()) {
                View foot = ProductViewHelper.getFooterView(rootView3);
                if (foot != null) {
                    if (adapter.getCount() > 0) {
                        if (foot.getVisibility() != View.VISIBLE) {
                            ProductViewHelper.showFooterEndHint(rootView3);
                        }
                    }
                }
            }
        }
    }

    protected boolean loadCachedData() {
        boolean cacheValid = false;
        try {
            // Returns true only when the cached bytes parse into at least one product. Missing
            // bytes or a parse exception remove the cache entry. An empty parsed list returns
            // false and leaves the entry in place.
            byte[] body = MarketCacheStore.getCacheContent(activity, cacheKey, this.categoryId);
            if (body == null) {
                AppLog.logTimestamped("market", "byte[] 为null");
                MarketCacheStore.removeCacheEntry(activity, cacheKey, 0);
            } else {
                ProductCatalog cachedPage;
                if (isSecondCategory) {
                    // 二级分类页
                    cachedPage = ResponseParser.parseProductPageWithCategories(body);
                } else {
                    cachedPage = ResponseParser.parseHomeProducts(body);
                }
                if (cachedPage.productList.size() > 0) {
                    pageData = cachedPage;
                    cacheValid = true;
                }
            }
        } catch (Exception e) {
            MarketCacheStore.removeCacheEntry(activity, cacheKey, 0);
            e.printStackTrace();
        }
        return cacheValid;
    }

    @Override
    protected int getItemLayout(int position) {
        // The layout and view-type codes below differ only by list level.
        if (isSecondCategory) {
            return 1164;
        } else {
            return 1166;
        }
    }

    @Override
    protected int getViewType(int position) {
        if (isSecondCategory) {
            return 1163;
        } else {
            return 1165;
        }
    }

    @Override
    public void registerObserver() {
        super.registerObserver();
        // Makes this fragment DownloadService's primary listener and turns status checking on.
        DownloadService.setPrimaryListener(this);
        DownloadService.setStatusCheckEnabled(true);
    }

}
