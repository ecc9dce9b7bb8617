/*
 * Loads a paged list of recommended products for the product shown on a detail page and shows it
 * in a DetailRecommendView found in the activity's layout. initView must run first: it finds the
 * view, wires the retry listener and calls initData, which builds the id map, reads device
 * properties and sends the first request. Each result is merged into itemMap, advances pageIndex
 * while more pages remain, is trimmed to maxItems and is handed to the view. Clicks go through
 * RecommendItemClickListener, which either starts a download action, requests again or opens the
 * detail screen.
 */
package com.ixlalor.market.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.os.SystemProperties;
import android.view.View;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.activity.ProductDetailActivity;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.view.adapter.BaseItemAdapter;
import com.ixlalor.market.widget.DetailRecommendView;

import java.util.HashMap;
import java.util.Map;

/**
 * 详情页面下部的推荐应用列表
 */
public class ProductRecommendTab extends ProductListController {
    public DetailRecommendView recommendView;
    private ProductDetail productDetail;
    /**
     * Number of products asked for in each page request.
     */
    private int pageSize = 6;
    /**
     * Page index sent with the next request; it only moves forward when a result shows that more
     * pages remain.
     */
    private int pageIndex = 0;
    /**
     * Upper bound on how many products are shown from one result; any negative value, including
     * the default -1, means no limit.
     */
    private int maxItems = -1;
    private int category;
    /**
     * Items are keyed by productId and the first occurrence is kept. Clicks resolve the clicked
     * view's tag through this map. release sets it to null, after which results are no longer
     * collected and paging stops advancing.
     */
    protected Map<Long, ProductItem> itemMap;
    /**
     * Total reported by the last result, compared against the page index to decide whether paging
     * continues.
     */
    private int totalCount;
    /**
     * Set by RecommendItemClickListener to the item behind the last clicked view.
     */
    protected ProductItem selectedItem;

    /**
     * The detail must not be null, because its appId is read right away as the relative product
     * id.
     */
    public ProductRecommendTab(Activity activity, Intent intent, ProductDetail detail, int category) {
        super(activity, intent);
        this.activity = activity;
        this.intent = intent;

        productDetail = detail;
        this.category = category;
        relativePid = productDetail.appId;
    }

    /**
     * Runs at the end of initView, so recommendView already exists when the click listener is
     * attached and loading is shown.
     */
    private void initData() {
        // The map is created before the first request so the first result can be collected.
        itemMap = new HashMap<Long, ProductItem>();
        screenSize = AppPreferences.getScreenSize(activity);
        osVersion = AppPreferences.getOsVersion(activity);
        mobileName = AppPreferences.getMobileName(activity);
        recommendView.setOnClickListener(new RecommendItemClickListener(this));

        requestRecommendList();
    }

    /**
     * Shows the loading state, then requests the current pageIndex. An outer detail (from 2) takes
     * the outer request; the two request methods take the same arguments. The property defaults
     * apply only when a property is unset.
     */
    final void requestRecommendList() {
        // Requires recommendView, so this call is only valid after initView.
        startLoading();
        long appId = productDetail.appId;
        String uid = UserCenterHelper.fetchUserId(activity);
        int orientation = 0;

        if (MarketUtils.isTypeTwo(productDetail.from)) {
            RequestSender.sendOuterRelativeProducts(this, uid, pageSize, pageIndex, osVersion, screenSize,
                    mobileName, SystemProperties.get("ro.build.version.release", "2.2.2"),
                    appId, orientation, SystemProperties.get("ro.oppo.theme.version", "3"));
        } else {
            RequestSender.sendRelativeProducts(this, uid, pageSize, pageIndex, osVersion, screenSize,
                    mobileName, SystemProperties.get("ro.build.version.release", "2.2.2"),
                    appId, orientation, SystemProperties.get("ro.oppo.theme.version", "3"));
        }
    }

    @Override
    protected int getEnterCategory() {
        // The long appId is narrowed to int, so ids above the int range wrap around.
        return (int) productDetail.appId;
    }

    @Override
    protected int getPageSize(int requestCode) {
        return 1023;
    }

    @Override
    protected BaseItemAdapter createAdapter() {
        return null;
    }

    @Override
    protected int getEmptyTextRes(int id) {
        return 1036;
    }

    @Override
    public void loadData() {
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    @Override
    public String getTitle() {
        return "XGTJ";
    }

    @Override
    public String getDefaultTitle() {
        return null;
    }

    @Override
    public String getTabId(int position) {
        return "15001";
    }

    /**
     * Opens ProductDetailActivity for resource type 0 and any unknown type; types 1, 2 and 3
     * return without opening anything.
     */
    @Override
    public void showProductDetail(ProductItem item, int position) {
        Intent cIntent = null;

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

        // A position of zero or more marks a tap inside the list, sending source 1023 and
        // statistic 13121; a negative position uses getRecommendFrom, which is 1090, and statistic
        // 13125.
        if (position >= 0) {
            cIntent.putExtra("extra.key.enter.position", position);
            cIntent.putExtra("extra.key.intent.from", 1023);
            StatsReporter.recordStatsAsync(activity.getBaseContext(), 13121);
        } else {
            cIntent.putExtra("extra.key.intent.from", getRecommendFrom());
            StatsReporter.recordStatsAsync(activity.getBaseContext(), 13125);
        }

        cIntent.putExtra("extra.key.enter.category", (int) productDetail.appId);
        MarketUtils.appendPathNode(cIntent, intent, "XGTJ");
        cIntent.putExtra("extra.key.product.item", (Parcelable) item);
        cIntent.putExtra("extra.key.statis.intent", StatisLogger
                .newDefaultTransInformation(this, intent).setPosition(position + "")
                .putExtra("relative_pid", productDetail.appId + ""));
        activity.startActivity(cIntent);
    }

    @Override
    public void clientDidFailWithError(int code, int serverCode, String message,
            GenericRecord rawMessage) {
        // On failure the view leaves its loading state with success false, which lets it offer the
        // retry action wired in initView.
        super.clientDidFailWithError(code, serverCode, message, rawMessage);
        hideLoadingState(false);
    }

    @Override
    public void clientDidGetResultObject(Object object, int requestCode) {
        ProductCatalog catalog = (ProductCatalog) object;
        // The result is cast to ProductCatalog without a check, so every request sent by this tab
        // must return that type.
        totalCount = catalog.total;

        addItemsToMap(itemMap, catalog);
        // For example, with total 3 a result with index 1 gives 1 < 2, so pageIndex becomes 2; a
        // result with index 2 leaves it at 2.
        if (hasMorePages(catalog.index)) {
            pageIndex = catalog.index + 1;
        }

        // An empty page after earlier items were collected disables refreshing and shows a
        // no-more-data toast; an empty first page still goes to the else branch and is shown as an
        // empty list.
        if (catalog.productList.size() == 0 && itemMap != null && itemMap.size() != 0) {
            recommendView.setRefreshDisable();
            Toast.makeText(activity, R.string.no_more_data, Toast.LENGTH_LONG).show();
        } else {
            // Trimming happens after the items were added to itemMap, so ids of trimmed items
            // still resolve in clicks.
            trimToMax(catalog);
            hideLoadingState(true);
            recommendView.setProductsList(catalog.productList);
        }
    }

    /**
     * Removes items from the end of the catalog's own list until it holds maxItems, for example 8
     * items with a limit of 6 lose indexes 6 and 7; a limit of 0 empties the list.
     */
    private void trimToMax(ProductCatalog catalog) {
        if (maxItems >= 0) {
            while (catalog.productList.size() > maxItems) {
                catalog.productList.remove(maxItems);
            }
        }
    }

    /**
     * Keeps the first item seen for each productId, so later duplicates never replace it; a null
     * map after release collects nothing.
     */
    private void addItemsToMap(Map<Long, ProductItem> itemMap, ProductCatalog catalog) {
        for (ProductItem item : catalog.productList) {
            if (null != itemMap) {
                if (!itemMap.containsKey(item.productId)) {
                    itemMap.put(item.productId, item);
                }
            }
        }
    }

    private void hideLoadingState(boolean isSucess) {
        recommendView.hideLoading(isSucess);
    }

    private boolean hasMorePages(int index) {
        // True while the returned index is below the last index, which totalCount minus 1 gives
        // when pages are counted from zero; it is always false after release.
        return itemMap != null && index < totalCount - 1;
    }

    private int getRecommendFrom() {
        return 1090;
    }

    public View getRecommendView() {
        return recommendView != null ? recommendView.getRecommendView() : null;
    }

    /**
     * Kept public so the retry and reload paths share the same loading display before a request.
     */
    public void startLoading() {
        recommendView.startLoadding();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (recommendView != null) {
            recommendView.onResume();

        }

        // The inherited adapter may be null here, since createAdapter in this class returns null.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void release() {
        // Releases the view's image downloader before the view itself is destroyed.
        if (recommendView != null) {
            recommendView.destroyImageDownloader();
            recommendView.onDestroy();
        }
        if (null != itemMap) {
            // Clearing and nulling the map stops later results from being collected and stops
            // paging, as the note on itemMap describes.
            itemMap.clear();
            itemMap = null;
        }

    }

    @Override
    public void onStatusChange(long pid, int status, String statusStr) {

        if (recommendView != null) {
            recommendView.onStatusChange(pid, status, statusStr);
        }

    }

    @Override
    public void initView() {
        super.initView();
        // The recommendation view comes from the activity's own layout, so that layout must
        // contain R.id.recommendView.
        recommendView = (DetailRecommendView) activity.findViewById(R.id.recommendView);
        recommendView.setActivity(activity);
        rootView = recommendView;
        recommendView.setRetryListener(new RecommendRetryListener(this));
        // Switches the view to software rendering only above SDK level 20 and only when
        // getHardwareType reports 1.
        if (Build.VERSION.SDK_INT > 20 && NetworkUtils.getHardwareType() == 1) {
            recommendView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        initData();
    }

    /**
     * Device properties filled in by initData and sent with each request.
     */
    private int osVersion;
    private String screenSize;
    private String mobileName;

}
