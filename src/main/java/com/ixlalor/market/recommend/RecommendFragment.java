/*
 * Shows a recommended-product list whose header holds ad slots (a banner pager or a plain
 * two-image group, up to eight small ads in two rows, and an upgrade ad) and whose footer holds
 * topic views. The first loadRemoteData call only starts a cache prefetch. The cached result goes
 * through onDataLoaded, uiHandler and onRecommendLoaded to RecommendDataRunnable, which binds it
 * and then requests fresh data. Network pages go through clientDidGetResultObject to
 * onHomePageLoaded, which merges them into recommendData and posts ListRefreshRunnable. The flags
 * loading, cacheLoaded and noMoreData are shared by these paths and decide which request is sent
 * and whether another page is fetched.
 */
package com.ixlalor.market.recommend;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemProperties;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.activity.BaseActivity;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.cpd.exposure.PageExposureEntry;
import com.ixlalor.market.fargment.ProductListFragment;
import com.ixlalor.market.happymonth.RedBagBuoyView;
import com.ixlalor.market.model.AdItem;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.HomePageData;
import com.ixlalor.market.model.DailyCategoryList;
import com.ixlalor.market.manager.AdScrollListener;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.view.adapter.MixedProductAdapter;
import com.ixlalor.market.widget.AdView;
import com.ixlalor.market.widget.FootTopicView;
import com.ixlalor.market.widget.ImportantUpgradeAdView;
import com.ixlalor.market.widget.MarketGestureDetector;
import com.ixlalor.market.widget.MarketImageView;
import com.ixlalor.market.widget.ScreenIndicator;
import com.ixlalor.market.widget.ViewListHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendFragment extends ProductListFragment {

    /**
     * Set in initContent only when the header's big-ad view is an AdView. Otherwise bigAdGroup is
     * set instead, so at most one of the two is non-null.
     */
    AdView bigAdView;
    private ViewGroup bigAdGroup;
    private ScreenIndicator screenIndicator;
    private View adSpaceView;
    private LinearLayout smallAdLayout1, smallAdLayout2;
    /**
     * Index i in the image, name and container lists matches popup i. initContent fills all three
     * in the same order, slot 1 to slot 8.
     */
    private ArrayList<MarketImageView> smallAdImages = new ArrayList<MarketImageView>(8);
    private ArrayList<TextView> smallAdNames = new ArrayList<TextView>(8);
    private ArrayList<LinearLayout> smallAdContainers = new ArrayList<LinearLayout>(8);
    private ArrayList<MarketImageView> bigAdImages;
    private ImportantUpgradeAdView upgradeAdView;
    protected AsyncImageLoader imageLoader;
    private boolean showAbout = true;
    /**
     * Maps an ad image URL to the view bound to it. onHomePageLoaded checks it for emptiness to
     * decide whether ads still need binding, so it must be cleared whenever ads are rebound.
     */
    private HashMap<String, ImageView> adImageMap = new HashMap<String, ImageView>();
    /**
     * Guards against overlapping requests. loadRemoteData sets it, and the load runnables and the
     * failure path for requests 2 and 23 clear it.
     */
    private boolean loading = false;
    /**
     * Ensures the first-result timing is reported only once, whether the first outcome is a
     * success or a failure.
     */
    private boolean firstLoad = true;
    public HomePageData recommendData = new HomePageData();
    protected FootTopicView footTopicView;
    DailyCategoryList topicData;
    Handler uiHandler;
    private LayoutInflater inflater;
    private int osVersion;
    private String screenSize, mobileName;
    private boolean noMoreData;

    boolean needsReload = false;
    int pageIndex = 0;

    /**
     * Appends the incoming page (datadest) to the accumulated data (dataSrc), so the first
     * argument is the one that is modified. Nothing happens if either side is null or both have
     * the same pageIndex, which stops a page from being appended twice. For example, if 40
     * accumulated products at page 0 meet 40 products at page 1, the result has 80 products and
     * pageIndex 1. featured is replaced, not appended.
     */
    private void mergeData(HomePageData dataSrc, HomePageData datadest) {
        if (dataSrc == null || datadest == null || (dataSrc.pageIndex == datadest.pageIndex)) {
            return;
        }
        dataSrc.pageIndex = datadest.pageIndex;
        dataSrc.totalCount = datadest.totalCount;
        dataSrc.products.addAll(datadest.products);
        dataSrc.banners.addAll(datadest.banners);
        dataSrc.popups.addAll(datadest.popups);
        dataSrc.ads.addAll(datadest.ads);
        dataSrc.featured = datadest.featured;
        // Recommends and hot products are appended only while position is 0. onHomePageLoaded
        // moves position past 0 once a page has been merged and more data remains.
        if (this.position == 0) {
            dataSrc.recommends.addAll(datadest.recommends);
            dataSrc.hotProducts.addAll(datadest.hotProducts);
        }
    }

    boolean altTabMode = false;

    /**
     * The result of indexOfProduct: the matched item, its index in the adapter's product list, and
     * a state that is set to 1 whatever the rankType is.
     */
    class ProductLocation {
        public ProductItem item;
        public int position;
        public int state;
    }

    /**
     * Page id 2 tracks banner exposure. onCreate registers it with exposureStats only if bigAdView
     * is already set, and initContent hands its pageId to bigAdView.
     */
    PageExposureEntry exposureChecker = new PageExposureEntry(2, new AdExposureTracker(this));

    /**
     * Wrapped in a page entry with id 1 and registered in onCreate, so exposure of list items is
     * tracked separately from banners.
     */
    ExposureCheckable exposureCallback2 = new ListExposureTracker(this);

    /**
     * Restarts banner auto-scrolling and then sets every top and foot flag to visible before
     * recomputing them. Any slot that is really off screen flips back and is marked as changed.
     */
    @Override
    public void onShow() {
        super.onShow();
        DownloadService.notifyStatusChange(-2L, 0, null);
        if (bigAdView != null) {
            bigAdView.startAutoSnap();
        }
        // showAbout is true only while the "pref.tab1.about" preference key has never been set.
        showAbout = AppPreferences.isPrefKeyUnset(activity, "pref.tab1.about");

        setTopAdFlags(true);
        this.setFootFlags(true);
    }

    /**
     * Used by onLoadFinished to delay the first load by 1000 ms when the fragment is opened with
     * extra.key.from.where equal to 1.
     */
    Handler startHandler = new RefreshHandler(this);

    View.OnClickListener adClickListener = new AdClickListener(this);

    /**
     * Forcing every entry to the same value first means that each slot whose real on-screen state
     * differs gets flagged in topAdChanged by the recompute.
     */
    void setTopAdFlags(boolean flag) {
        for (int i = 0; i < this.topAdVisible.length; i++) {
            topAdVisible[i] = flag;
        }
        updateTopAdVisibility();
    }

    void setFootFlags(boolean flag) {
        for (int i = 0; i < this.footVisible.length; i++) {
            footVisible[i] = flag;
        }
        updateFootVisibility();
    }

    /**
     * Receives messages 1005 and 1006 from onStatusChange, with the product id in obj and the
     * status in arg1.
     */
    Handler statusHandler = new DownloadMessageHandler(this);

    /**
     * Loads the image of each collected ad view from the AdItem stored in its tag and attaches the
     * shared ad click listener. Views that are missing or untagged are skipped. Banner, group and
     * small-ad views all pass through here, because each of them is added to bigAdImages.
     */
    private void bindBigAdImages() {
        if (bigAdImages != null) {
            int count = bigAdImages.size();

            for (int i = 0; i < count; i++) {

                MarketImageView imageView = (MarketImageView) bigAdImages.get(i);
                if (imageView == null) {
                    continue;
                }

                AdItem adItem = (AdItem) imageView.getTag();

                if (adItem == null) {
                    continue;
                }
                imageLoader.loadImage(adItem.imageUrl,
                        new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(imageView), false, false);

                imageView.setOnClickListener(adClickListener);

            }
        }
    }

    /**
     * Rebuilds bigAdImages from scratch, lays out the small-ad rows by popup count, binds the
     * banners, and then loads every collected image. The list must be reset here before
     * bindSmallAds adds to it.
     */
    private void bindAds(HomePageData data) {
        bigAdImages = new ArrayList<MarketImageView>();

        // popups
        int sz = data.popups.size();

        // With 1 to 4 popups only the first row is shown. Containers 1 to 3 are hidden from the
        // end down to the count. For example, 3 popups hide container 3 and show containers 1 and
        // 2. Container 0 is not toggled.
        if (sz >= 1 && sz < 5) {
            this.smallAdLayout1.setVisibility(View.VISIBLE);
            this.smallAdLayout2.setVisibility(View.GONE);

            if (sz < 4) {
                this.smallAdContainers.get(3).setVisibility(View.GONE);
            } else {
                if (View.GONE == this.smallAdContainers.get(3).getVisibility()) {
                    this.smallAdContainers.get(3).setVisibility(View.VISIBLE);
                }
            }

            if (sz < 3) {
                this.smallAdContainers.get(2).setVisibility(View.GONE);
            } else {
                this.smallAdContainers.get(2).setVisibility(View.VISIBLE);
            }

            if (sz < 2) {
                this.smallAdContainers.get(1).setVisibility(View.GONE);
            } else {
                this.smallAdContainers.get(1).setVisibility(View.VISIBLE);
            }

            bindSmallAds(data);
        } else if (sz >= 5 && sz < 9) {
            this.smallAdLayout1.setVisibility(View.VISIBLE);
            this.smallAdLayout2.setVisibility(View.VISIBLE);

            if (sz < 8) {
                this.smallAdContainers.get(7).setVisibility(View.GONE);
            } else {
                this.smallAdContainers.get(7).setVisibility(View.VISIBLE);
            }

            if (sz < 7) {
                this.smallAdContainers.get(6).setVisibility(View.GONE);
            } else {
                this.smallAdContainers.get(6).setVisibility(View.VISIBLE);
            }

            if (sz < 6) {
                this.smallAdContainers.get(5).setVisibility(View.GONE);
            } else {
                this.smallAdContainers.get(5).setVisibility(View.VISIBLE);
            }

            bindSmallAds(data);
        } else {
            this.smallAdLayout1.setVisibility(View.GONE);
            this.smallAdLayout2.setVisibility(View.GONE);
        }

        // banners
        sz = data.banners.size();
        if (bigAdView != null) {
            // The indicators receive the real banner count before the padding below, so the dots
            // do not count duplicated pages.
            bigAdView.initIndicators(data.banners.size());
            // Duplicate one or two banners so the pager has enough pages to loop
            if (data.banners.size() == 1) {
                data.banners.add(data.banners.get(0));
                data.banners.add(data.banners.get(0));
            }
            if (data.banners.size() == 2) {
                AdItem item1 = data.banners.get(0);
                AdItem item2 = data.banners.get(1);
                data.banners.add(item1);
                data.banners.add(item2);
            }
            ArrayList<View> bannerImages = new ArrayList<View>();
            sz = data.banners.size();
            for (int i = 0; i < sz; i++) {
                View v = inflater.inflate(R.layout.view_ad_item, null);
                MarketImageView imageView = (MarketImageView) v.findViewById(R.id.iv_item);
                imageView.setTag(data.banners.get(i));
                // Banners whose image URL is the same overwrite each other in adImageMap, so only
                // the last view for each URL stays mapped.
                adImageMap.put(data.banners.get(i).imageUrl, imageView);
                bigAdImages.add(imageView);
                bannerImages.add(v);
            }
            bigAdView.setPageTransformer(R.id.iv_item);
            bigAdView.setViews(bannerImages);
        }
        if (bigAdGroup != null) {
            // The static group takes at most its first two children, cast to image views, one
            // banner each. Here sz is still the unpadded banner count, because the pager branch
            // did not run.
            for (int i = 0; i < sz && i < 2; i++) {
                MarketImageView imageView = (MarketImageView) bigAdGroup.getChildAt(i);
                imageView.setTag(data.banners.get(i));
                adImageMap.put(data.banners.get(i).imageUrl, imageView);
                bigAdImages.add(imageView);
            }
        }
        // This runs last so that small ads, pager pages and group children are all loaded in a
        // single pass.
        bindBigAdImages();

    }

    @Override
    public String getTabId(int type) {
        if (altTabMode) {
            return "10005";
        }

        return "10004";
    }

    /**
     * Scans the adapter's products in order and returns the first match by id, or null when no
     * product has that id.
     */
    private ProductLocation indexOfProduct(long pId) {
        List<ProductItem> items = ((MixedProductAdapter) this.adapter).getProducts();

        ProductLocation location = new ProductLocation();
        for (int i = 0; i < items.size(); i++) {
            ProductItem target = items.get(i);
            if (target.productId == pId) {
                location.item = target;
                location.position = i;

                if (target.rankType == 0) {
                    location.state = 1;
                } else {
                    location.state = 1;
                }
                return location;
            }
        }

        return null;
    }

    public void updateItemViewById(long productId, int msgStatus) {
        if (adapter != null) {
            // The position is shifted by one to account for the adSpaceView header added in
            // initContent. For example, with the product at adapter index 5 and the first visible
            // position at 3, the child index is 3.
            int position = adapter.findPosition(productId) + 1;
            try {
                int first = listView.getFirstVisiblePosition();
                int visibleChildIndex = position - first;

                // Only rows currently laid out as children are updated, because getChildAt indexes
                // visible rows only.
                if (visibleChildIndex >= 0 && visibleChildIndex <= listView.getLastVisiblePosition() - first) {

                    View view = listView.getChildAt(visibleChildIndex);

                    // If no product has this id, indexOfProduct returns null and this dereference
                    // throws. The catch block below absorbs the throw, so the row is left
                    // untouched.
                    ProductItem item = indexOfProduct(productId).item;

                    if (view != null && item != null && view.getTag() instanceof ViewListHolder) {
                        ViewListHolder holder = (ViewListHolder) view.getTag();

                        if (holder != null) {
                            holder.updateDownload(activity, item, DownloadService.getSourceInfoMap(),
                                    DownloadService.getCachedTaskMap(), msgStatus);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Runs on the UI thread after a network page has been merged. It can rebind ads, appends the
     * products of recommendData to the inherited items list, re-applies the list, and can request
     * more data.
     */
    class ListRefreshRunnable implements Runnable {
        boolean clearImages = false;
        boolean hasImages = false;
        boolean autoRequest = false;

        public ListRefreshRunnable(boolean clearImages, boolean hasImage, boolean autoRequest) {
            this.clearImages = clearImages;
            this.hasImages = hasImage;
            this.autoRequest = autoRequest;
        }

        @Override
        public void run() {

            // The view pool is static and set to null in onClear, so it is recreated on the first
            // refresh after a clear.
            if (MixedProductAdapter.convertViewPool == null) {
                MixedProductAdapter.prepare(activity);
            }

            if (hasImages) {
                adImageMap.clear();
                bindAds(recommendData);
                if (upgradeAdView != null) {
                    // The upgrade ad is checked with false here, while the cached-data path in
                    // RecommendDataRunnable passes true.
                    upgradeAdView.checkSelf(activity, recommendData.featured, false);
                }
            }
            if (items == null) {
                items = new ArrayList<>();
            }
            items.addAll(recommendData.products);
            // loading is cleared before applyItems so that scroll callbacks fired by the refresh
            // can start the next page request.
            loading = false;
            applyItems(true);

            if (autoRequest) {
                loadRemoteData();
            }
        }
    }

    /**
     * Message codes for uiHandler: 10000 carries cached data, 10001 carries a network home page
     * and 10002 carries topic data.
     */
    private static final int MSG_RECOMMEND_LOADED = 10000;
    private static final int MSG_HOME_PAGE_LOADED = MSG_RECOMMEND_LOADED + 1;
    private static final int MSG_TOPIC_LOADED = MSG_HOME_PAGE_LOADED + 1;

    /**
     * Dispatches loaded results on the looper returned by BaseActivity.getLooper. Each target
     * method then moves its view work onto the UI thread itself.
     */
    class RecommendHandler extends Handler {

        public RecommendHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_RECOMMEND_LOADED:
                onRecommendLoaded(msg.obj);
                break;
            case MSG_HOME_PAGE_LOADED:
                onHomePageLoaded(msg.obj);
                break;
            case MSG_TOPIC_LOADED:
                onTopicLoaded(msg.obj);
                break;
            default:
                break;
            }
        }

    }

    /**
     * Applies data read from the cache, then clears the cache's loaded state and requests fresh
     * data. Because cacheLoaded is already true at this point, that request takes the
     * RecommendCache.requestRecommend path.
     */
    class RecommendDataRunnable implements Runnable {
        boolean hasData = false;
        HomePageData data;

        public RecommendDataRunnable(boolean hasdata, HomePageData data) {
            this.hasData = hasdata;
            this.data = data;
        }

        @Override
        public void run() {
            loading = false;
            if (data != null) {
                if (hasData) {
                    adImageMap.clear();
                    // Ads are rebound only when the cached data holds at least one banner, popup
                    // or ad, which onRecommendLoaded computes.
                    bindAds(data);
                }
                if (upgradeAdView != null) {
                    upgradeAdView.checkSelf(activity, data.featured, true);
                }
                adapter.setData(data.products);
                refreshContent();
            }
            RecommendCache.invalidateLoaded();
            loadRemoteData();
        }

    }

    /**
     * Mirror of onShow: stops banner auto-scrolling and sets every top and foot flag to hidden
     * before recomputing them.
     */
    @Override
    public void onHide() {
        super.onHide();

        if (bigAdView != null) {
            bigAdView.stopAutoSnap();
        }

        setTopAdFlags(false);

        setFootFlags(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageLoader = new AsyncImageLoader(activity);
        // Messages from onDataLoaded and clientDidGetResultObject go to this handler, so it must
        // exist before any load is requested.
        uiHandler = new RecommendHandler(BaseActivity.getLooper());
        exposureStats.changeKey(1);
        exposureStats.addTarget(new PageExposureEntry(1, exposureCallback2));
        // bigAdView is assigned in initContent, so the banner exposure target is added only if
        // that has already run by this point.
        if (bigAdView != null) {
            exposureStats.addTarget(exposureChecker);
        }
        RedBagBuoyView.requestData();

    }

    /**
     * Copies the computed visibility into topAdVisible and sets topAdChanged for each slot that
     * flipped. Flags in topAdChanged are only ever set here, never cleared.
     */
    void updateTopAdVisibility() {
        boolean[] states = this.computeTopVisibility();
        for (int i = 0; i < this.topAdVisible.length; i++) {
            if (states[i] != topAdVisible[i]) {
                topAdChanged[i] = true;

                topAdVisible[i] = states[i];
            }
        }
    }

    /**
     * The three top slots are the banner area, the first small-ad image and the second small-ad
     * image, in the order computeTopVisibility checks them. The four foot slots are indexed by
     * child position in the footer topic group.
     */
    boolean topAdVisible[] = { true, true, true };
    boolean topAdChanged[] = { true, true, true };
    boolean footVisible[] = { false, false, false, false };
    boolean footChanged[] = { true, true, true, true };

    void updateFootVisibility() {
        boolean[] state = this.computeFootVisibility();
        for (int i = 0; i < this.footVisible.length; i++) {
            if (state[i] != this.footVisible[i]) {
                this.footChanged[i] = true;
                this.footVisible[i] = state[i];
            }
        }
    }

    /**
     * Each slot counts as visible when its bottom edge lies below the list's top edge. The bottom
     * edge is the header top plus the heights of that slot and the slots above it. For example,
     * with top -300 and heights 250, 100 and 100, the sums are -50, 50 and 150, giving false,
     * true, true. Every slot is false when there is no list, when the header has scrolled off
     * (first visible position 1 or more), or when there is no data.
     */
    boolean[] computeTopVisibility() {
        boolean state[] = new boolean[3];
        if (this.listView == null || this.listView.getFirstVisiblePosition() >= 1 || recommendData == null) {
            return state;
        }
        int top = this.adSpaceView.getTop();

        int h1 = -1, h2 = -1, h3 = -1;
        // If a lookup throws, the remaining heights stay at -1, which lowers the sums for the
        // later slots.
        try {
            if (this.bigAdView != null) {
                h1 = bigAdView.getHeight();
            } else if (this.bigAdGroup != null) {
                h1 = this.bigAdGroup.getHeight();
            }
            h2 = this.adSpaceView.findViewById(R.id.iv_ad_small_1).getHeight();
            h3 = this.adSpaceView.findViewById(R.id.iv_ad_small_2).getHeight();
        } catch (Exception ce) {

        }

        state[0] = top + h1 > 0 ? true : false;
        state[1] = top + h1 + h2 > 0 ? true : false;
        state[2] = top + h1 + h2 + h3 > 0 ? true : false;

        return state;
    }

    /**
     * Computed only when the last list row is on screen. Each child of the footer topic group is
     * visible when its top, offset by the footer's top, lies above the list's bottom. For example,
     * with list height 1000, footer top 800 and child top 150, the margin is 50, so the child is
     * visible. The result array has four entries, indexed by child position.
     */
    boolean[] computeFootVisibility() {
        boolean[] state = new boolean[4];

        if (listView == null) {
            return state;
        }

        int last = this.listView.getLastVisiblePosition();
        if (last == this.listView.getCount() - 1) {
            int h = this.listView.getHeight();
            int top = this.footTopicView.getTop();
            ViewGroup vg = this.footTopicView.getFootTopicView();
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                if (child != null) {
                    if (h - (child.getTop() + top) > 0) {
                        state[i] = true;
                    }
                }
            }
        }

        return state;
    }

    @Override
    protected void loadMoreNearEnd(int lastItem) {
        int count = listView.getAdapter().getCount();
        // The load threshold is 20 rows before the end, or just before the middle for short lists.
        // For example, 50 rows give a threshold of 30 and 12 rows give 5.
        int last = count - 20 > 0 ? count - 20 : count / 2 - 1;
        // Nothing is requested while a load is running, after the last page, or while the footer
        // shows a retry button. Without the retry check, every scroll would resend a request that
        // had failed.
        if (lastItem >= last && !loading && hasMoreData() && !ProductViewHelper.footerIsRetry(rootView)) {
            this.loadRemoteData();
        } else if ((!hasMoreData()) && adapter.getCount() > 0) {
            ProductViewHelper.showFooterEndHint(rootView);
        }

    }

    @Override
    protected void reportExposureIdle() {
        if ((!hasMoreData()) && adapter.getCount() > 0) {
            ProductViewHelper.showFooterEndHint(rootView);
        }
    }

    /**
     * Expects a non-null DailyCategoryList. An empty category list dismisses the topic view, and
     * any other list refreshes the footer, both on the UI thread.
     */
    void onTopicLoaded(Object data) {
        this.topicData = (DailyCategoryList) data;

        if (this.topicData.categories.size() == 0) {
            this.activity.runOnUiThread(new ViewDismissTaskAlt(this));
        } else {
            this.activity.runOnUiThread(new FooterRefreshTask(this));
        }
    }

    @Override
    public boolean isItemVisible(long productId) {
        // A negative id, a missing adapter, or an id the adapter does not contain all count as
        // visible, so callers still send their refresh.
        if (productId < 0 || adapter == null) {
            return true;
        }

        boolean visible = true;
        int position = adapter.findPosition(productId);

        if (position == -1)
            return visible;

        // Adapter positions are compared with list positions minus the header count. For example,
        // with one header and rows 4 to 10 on screen, adapter positions 3 to 9 are visible. A
        // missing listView makes every found item invisible.
        if (listView == null
                || (position < listView.getFirstVisiblePosition() - listView.getHeaderViewsCount() || position > listView
                        .getLastVisiblePosition() - listView.getHeaderViewsCount())) {
            visible = false;
        }

        return visible;
    }

    @Override
    protected int getRowType(int position) {
        return 1252;
    }

    @Override
    protected int getRowCount(int position) {
        return 1251;
    }

    /**
     * Suppresses the inherited reload once the last page has been reached.
     */
    @Override
    protected void reload() {
        if (hasMoreData()) {
            super.reload();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Loading starts as soon as the view exists, instead of waiting for a later callback.
        onLoadFinished();
    }

    /**
     * Builds the header from R.layout.ad_space and wires it into the list. The big-ad slot may be
     * an AdView pager or a plain ViewGroup, and every later banner step branches on which of the
     * two was found.
     */
    @Override
    public void initContent(ViewGroup rootView) {
        super.initContent(rootView);

        inflater = LayoutInflater.from(activity);
        adSpaceView = View.inflate(activity, R.layout.ad_space, null);
        View adView = adSpaceView.findViewById(R.id.layout_big_ad);
        if (adView instanceof AdView) {
            bigAdView = (AdView) adView;
        } else if (adView instanceof ViewGroup) {
            bigAdGroup = (ViewGroup) adView;
        }
        this.screenIndicator = (ScreenIndicator) adSpaceView.findViewById(R.id.screen_indicator);
        if (bigAdView != null) {
            if (screenIndicator != null) {
                // The pager gets the exposure registry only when an indicator exists in the
                // layout.
                bigAdView.setScreenIndicator(screenIndicator);
                bigAdView.setExposureChecker(exposureStats, exposureChecker.pageId);
            }
            bigAdView.setGestureDetector(new MarketGestureDetector(activity, listView));
        }
        smallAdLayout1 = (LinearLayout) adSpaceView.findViewById(R.id.layout_small_ad1);
        smallAdLayout2 = (LinearLayout) adSpaceView.findViewById(R.id.layout_small_ad2);

        this.smallAdImages.add((MarketImageView) adSpaceView.findViewById(R.id.iv_ad_small_1));
        this.smallAdImages.add((MarketImageView) adSpaceView.findViewById(R.id.iv_ad_small_2));
        this.smallAdImages.add((MarketImageView) adSpaceView.findViewById(R.id.iv_ad_small_3));
        this.smallAdImages.add((MarketImageView) adSpaceView.findViewById(R.id.iv_ad_small_4));

        this.smallAdImages.add((MarketImageView) adSpaceView.findViewById(R.id.iv_ad_small_5));
        this.smallAdImages.add((MarketImageView) adSpaceView.findViewById(R.id.iv_ad_small_6));
        this.smallAdImages.add((MarketImageView) adSpaceView.findViewById(R.id.iv_ad_small_7));
        this.smallAdImages.add((MarketImageView) adSpaceView.findViewById(R.id.iv_ad_small_8));

        this.smallAdNames.add((TextView) adSpaceView.findViewById(R.id.iv_ad_small_name_1));
        this.smallAdNames.add((TextView) adSpaceView.findViewById(R.id.iv_ad_small_name_2));
        this.smallAdNames.add((TextView) adSpaceView.findViewById(R.id.iv_ad_small_name_3));
        this.smallAdNames.add((TextView) adSpaceView.findViewById(R.id.iv_ad_small_name_4));

        this.smallAdNames.add((TextView) adSpaceView.findViewById(R.id.iv_ad_small_name_5));
        this.smallAdNames.add((TextView) adSpaceView.findViewById(R.id.iv_ad_small_name_6));
        this.smallAdNames.add((TextView) adSpaceView.findViewById(R.id.iv_ad_small_name_7));
        this.smallAdNames.add((TextView) adSpaceView.findViewById(R.id.iv_ad_small_name_8));

        this.smallAdContainers.add((LinearLayout) adSpaceView.findViewById(R.id.iv_ll_ad_small_1));
        this.smallAdContainers.add((LinearLayout) adSpaceView.findViewById(R.id.iv_ll_ad_small_2));
        this.smallAdContainers.add((LinearLayout) adSpaceView.findViewById(R.id.iv_ll_ad_small_3));
        this.smallAdContainers.add((LinearLayout) adSpaceView.findViewById(R.id.iv_ll_ad_small_4));

        this.smallAdContainers.add((LinearLayout) adSpaceView.findViewById(R.id.iv_ll_ad_small_5));
        this.smallAdContainers.add((LinearLayout) adSpaceView.findViewById(R.id.iv_ll_ad_small_6));
        this.smallAdContainers.add((LinearLayout) adSpaceView.findViewById(R.id.iv_ll_ad_small_7));
        this.smallAdContainers.add((LinearLayout) adSpaceView.findViewById(R.id.iv_ll_ad_small_8));

        // Scroll friction is lowered to 0.6 times the system value and fling velocity is scaled by
        // 1.2. Catching Throwable rather than Exception also covers errors such as a missing
        // method.
        try {
            this.listView.setFriction((float) (ViewConfiguration.getScrollFriction() * 0.6));
            this.listView.setVelocityScale(1.200000F);
        } catch (Throwable ce) {
            ce.printStackTrace();
        }

        upgradeAdView = (ImportantUpgradeAdView) adSpaceView.findViewById(R.id.important_upgrade_ad);
        // The header is added as not selectable. This single header is the reason
        // updateItemViewById offsets positions by one.
        listView.addHeaderView(adSpaceView, null, false);
        listView.setDividerHeight(0);

        // Software layer rendering is forced only on API levels 11 to 18 when NetworkUtils reports
        // hardware type 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT <= 18) {
            if (NetworkUtils.getHardwareType() == 1) {
                listView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }

        listView.addFooterView(ProductViewHelper.createMenuFootView((Context) activity), null, false);

        footTopicView = new FootTopicView(activity);
    }

    @Override
    public void onScrollStateChange(AbsListView view, int scrollState) {
        super.onScrollStateChange(view, scrollState);

        if (!showAbout) {

        }
    }

    /**
     * Fetches the cache first: the first call only starts the prefetch. After that, a request is
     * sent only when none is in flight. It is a fresh cache-backed request when recommendData is
     * at page 0 or the shown data came from the cache, and otherwise a request for the next page
     * with pageCount incremented first. "2.2.2" and "3" are the fallback values used when those
     * system properties are missing.
     */
    @Override
    public void loadRemoteData() {
        pageIndex = 0;
        if (prefetchStarted) {
            if (!loading) {
                ProductViewHelper.showFooterLoading(rootView);
                loading = true;
                if (recommendData.pageIndex == 0 || cacheLoaded) {
                    RecommendCache.requestRecommend(activity, this,
                           com.oppo.statistics.util.DeviceInfo.getImei(activity), 40,
                           0, 1, osVersion, screenSize, mobileName, SystemProperties.get(
                                    "ro.build.version.release", "2.2.2"), "" + NetworkUtils.getNetworkType(activity),
                                    "JGXA", true);
                } else {
                    recommendData.pageCount++;
                    RequestSender.sendRecommendProducts(this, activity, com.oppo.statistics.util.DeviceInfo.getImei(activity),
                            40, recommendData.pageIndex + 1, recommendData.pageCount, osVersion, screenSize,
                            mobileName, SystemProperties.get("ro.build.version.release", "2.2.2"),
                            "" + NetworkUtils.getNetworkType(activity), SystemProperties.get("ro.oppo.theme.version", "3"), "JGXA", false);
                }
            }
        } else {
            startPrefetch();
        }
    }

    @Override
    protected int getListLayoutRes() {
        return R.layout.layout_recommend_view;
    }

    @Override
    public void refreshContent() {
        showListContent();
    }

    @Override
    public void onLoadFinished() {
        // The device details are cached here because every request built by loadRemoteData passes
        // them.
        this.screenSize = AppPreferences.getScreenSize(activity);
        this.osVersion = AppPreferences.getOsVersion(activity);
        this.mobileName = AppPreferences.getMobileName(activity);

        super.onLoadFinished();
        if (arguments.getInt("extra.key.from.where", -1) == 1) {
            startHandler.sendEmptyMessageDelayed(0, 1000L);
        } else {
            loadRemoteData();
        }

    }

    /**
     * Called with the cache result. Setting cacheLoaded makes the next loadRemoteData send a fresh
     * first-page request, and makes onHomePageLoaded replace recommendData instead of merging into
     * it. Null cache data falls straight through to a network request.
     */
    public void onRecommendLoaded(Object data) {
        if (data != null) {
            this.cacheLoaded = true;
            this.recommendData = (HomePageData) data;

            if (MixedProductAdapter.convertViewPool == null) {
                MixedProductAdapter.prepare(activity);
            }

            // The cached data counts as having ads when any banner, popup or ad list is non-empty.
            // RecommendDataRunnable binds ads only in that case.
            boolean hasAdData = this.recommendData.banners.size() > 0 || this.recommendData.popups.size() > 0
                    || this.recommendData.ads.size() > 0;
            RecommendDataRunnable runnable = new RecommendDataRunnable(hasAdData, this.recommendData);
            this.activity.runOnUiThread(runnable);

        } else {
            loadRemoteData();
        }
    }

    public void onHomePageLoaded(Object data) {
        boolean clear = false;
        HomePageData data2 = (HomePageData) data;
        // The first network result after cached content discards the cached data and the image
        // map, so the ads and products shown come only from the network.
        if (data2 != null && this.cacheLoaded) {
            recommendData = new HomePageData();
            adImageMap.clear();
            this.cacheLoaded = false;
            clear = true;
        }

        boolean hasImage = false;
        // A total count of 0 ends paging and dismisses the view. A null result skips this branch,
        // and mergeData then ignores it.
        if (data2 != null && data2.totalCount == 0) {
            loading = false;
            noMoreData = true;
            this.activity.runOnUiThread(new ViewDismissTask(this));
        } else {
            mergeData(this.recommendData, data2);
            if (this.recommendData != null && this.recommendData.totalCount != 0 && firstLoad) {
                firstLoad = false;

                StatsReporter.reportResultTime("succ", System.currentTimeMillis() - RecommendCache.lastRequestTime);
            }

            // Moving position past 0 stops mergeData from appending recommends and hot products
            // again, and stops clientGetPbBytes from writing the cache for later pages.
            if (hasMoreData()) {
                this.position = this.recommendData.pageIndex + 1;
            }

            // Ads are bound only while no ad view is mapped yet, which is the case after the reset
            // above or before any binding.
            if (adImageMap.size() == 0 && recommendData != null) {
                hasImage = this.recommendData.banners.size() > 0 || this.recommendData.popups.size() > 0
                        || this.recommendData.ads.size() > 0;
            }

            // Paging ends when a page brings fewer than 20 products or is the last one. For
            // example, pageIndex 2 with totalCount 3 gives 3 >= 3.
            if (data2 != null && (data2.products.size() < 20 || data2.pageIndex + 1 >= data2.totalCount)) {
                noMoreData = true;
            }

            RecommendCache.invalidateRecommend();

            ListRefreshRunnable runnable = new ListRefreshRunnable(clear, hasImage, false);

            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Receives the cache result and hands it to uiHandler as MSG_RECOMMEND_LOADED, then schedules
     * an exposure check.
     */
    @Override
    public void onDataLoaded(Object data, int requestId) {
        Message msg = uiHandler.obtainMessage(MSG_RECOMMEND_LOADED, data);
        uiHandler.sendMessageDelayed(msg, 0L);
        if (exposureStats != null) {
            exposureStats.scheduleDefault();
        }
    }

    @Override
    protected com.ixlalor.market.view.adapter.BaseItemAdapter createAdapter() {
        MixedProductAdapter adapter = new MixedProductAdapter(activity);
        adapter.setOnItemClickListener(new ProductItemClickListener(this));

        // The ad scroll listener is attached only if a scroll helper exists. It is also installed
        // as the list's touch listener, which replaces any touch listener set before.
        if (scrollHelper != null) {
            AdScrollListener listener = new AdScrollListener(adapter, bigAdView);
            this.scrollHelper.addListener(listener);
            listView.setOnTouchListener(listener);
        }

        return adapter;
    }

    @Override
    protected boolean hasMoreData() {
        return !this.noMoreData;
    }

    @Override
    public void startPrefetch() {
        // Runs only once. The prefetchStarted flag it sets is what lets later loadRemoteData calls
        // send network requests.
        if (!prefetchStarted) {
            prefetchStarted = true;
            RecommendCache.loadCache(activity, cacheKey, this);
        }
    }

    @Override
    public void registerObserver() {
        // The upgrade ad's clicked state is checked before the superclass re-registers observers.
        // onDestroyView repeats the check before teardown.
        if (upgradeAdView != null) {
            upgradeAdView.checkClicked();
        }
        super.registerObserver();
    }

    @Override
    public void onDestroyView() {
        if (upgradeAdView != null) {
            upgradeAdView.checkClicked();
        }
        super.onDestroyView();
    }

    @Override
    public int getEnterAnimationRes() {
        return R.anim.loading_view_content_enter2;
    }

    @Override
    public void onStatusChange(long id, int status, String version) {
        // Status updates are dropped while the list is flinging.
        if (!isFlinging) {
            // With an adapter, statuses 14 and 15 update the adapter item directly. Statuses 5 and
            // 16 go through statusHandler, and any other status triggers listHandler message 1007.
            // Both of those paths run only for visible items.
            if ((status != 15 && status != 14) || adapter == null) {
                if (status != 16 && status != 5) {
                    if (isItemVisible(id)) {
                        listHandler.sendEmptyMessage(1007);
                    }
                } else if (isItemVisible(id)) {
                    // Clearing a pending 1005 message before sending means a burst of status-16
                    // updates is coalesced into the latest one.
                    statusHandler.removeMessages(1005);
                    Message msg = null;
                    if (status == 5) {
                        msg = statusHandler.obtainMessage(1006);
                    } else {
                        msg = statusHandler.obtainMessage(1005);
                    }

                    msg.obj = id;
                    msg.arg1 = status;
                    statusHandler.sendMessage(msg);
                }
            } else {
                adapter.onItemUpdated(id, status);
            }
        }
    }

    @Override
    public void clientDidFailWithError(int transactionId, int errCode, String msg, GenericRecord result) {

        // Ids 2 and 23 are the list requests. Ids 2 and 23 clear loading and show a retry footer
        // if rows exist, or a full error otherwise. Id 124 is the topic request and shows only a
        // retry footer. The superclass handler runs for every id.
        switch (transactionId) {
        case 2:
        case 23:
            if (firstLoad) {
                firstLoad = false;
                StatsReporter.reportResultTime("fail", System.currentTimeMillis() - RecommendCache.lastRequestTime);
            }
            loading = false;
            if (adapter.getCount() > 0) {
                ProductViewHelper.showFooterRetry(rootView);
            } else {
                // An errCode of Integer.MAX_VALUE shows the message passed in. Any other code
                // shows the generic product error string.
                if (errCode == Integer.MAX_VALUE) {
                    showError(msg);
                } else {
                    showError(getString(R.string.warning_get_product_error_1));
                }
            }
            break;

        case 124:
            ProductViewHelper.showFooterRetry(rootView);
            break;
        default:
            break;
        }

        super.clientDidFailWithError(transactionId, errCode, msg, result);
    }

    @Override
    public void clientDidGetResultObject(Object result, int transactionId) {

        // Id 124 carries topic data. Every other id is treated as a home-page result.
        switch (transactionId) {
        case 124:
            Message msg2 = uiHandler.obtainMessage(MSG_TOPIC_LOADED, result);
            uiHandler.sendMessageDelayed(msg2, 0L);
            break;
        default:
            Message msg = uiHandler.obtainMessage(MSG_HOME_PAGE_LOADED, result);
            uiHandler.sendMessageDelayed(msg, 0L);
            break;
        }

        if (exposureStats != null) {
            exposureStats.scheduleDefault();
        }
    }

    @Override
    public void clientGetPbBytes(byte[] pbbytes, String pKey, int pageIndex) {
        // Raw response bytes are written to the cache only while position is still 0, which means
        // only for the first page. The pageIndex parameter shadows the field and is not used.
        if (this.position == 0) {
            if (uiHandler != null) {
                uiHandler.post(new CacheWriteTask(this, pKey, pbbytes));
            }
        }
    }

    /**
     * Detaches this fragment from both cache listener lists and clears the adapter and banner
     * checker. It then sets the static view pool to null, which the load runnables check so they
     * recreate it on the next load.
     */
    @Override
    public void onClear() {
        RecommendCache.removeListener(this);
        if (this.adapter != null) {
            this.adapter.onClear();
        }

        RecommendCache.removeCacheListener(this);

        super.onClear();
        if (bigAdView != null) {
            bigAdView.releaseChecker();
        }

        MixedProductAdapter.convertViewPool = null;
    }

    /**
     * Binds popups to small-ad slots in order, up to the number of image slots. Each image view is
     * added to bigAdImages, so bindBigAdImages later loads its image and sets its click listener.
     * Each name view gets its title and click listener here directly. bindAds must reset
     * bigAdImages before calling this.
     */
    void bindSmallAds(HomePageData data) {
        for (int i = 0; i < data.popups.size() && i < this.smallAdImages.size(); i++) {
            MarketImageView imageView = (MarketImageView) this.smallAdImages.get(i);
            AdItem adItem = data.popups.get(i);
            imageView.setTag(adItem);
            adImageMap.put(adItem.imageUrl, imageView);
            bigAdImages.add(imageView);

            if (i >= this.smallAdNames.size()) {
                break;
            }

            TextView t = this.smallAdNames.get(i);
            AdItem adItem2 = data.popups.get(i);
            t.setTag(adItem2);
            t.setText(adItem2.title);
            t.setOnClickListener(this.adClickListener);
        }
    }
}
