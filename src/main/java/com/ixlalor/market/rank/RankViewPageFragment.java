/*
 * Pager of rank tabs that loads in two stages. onLoadFinished gathers device details and calls
 * loadRemoteData, which first starts a background cache read; the result reaches onRankDataReady
 * through the handler. onRankDataReady shows any cached tabs and calls loadRemoteData again, now
 * with requesting set, so the rank request is sent. The network result in clientDidGetResultObject
 * rebuilds the tabs. While cached tabs are shown, showingCache keeps tabs out of exposure tracking
 * and suppresses tab click reports.
 */
package com.ixlalor.market.rank;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemProperties;
import android.view.View;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.cpd.exposure.ExposureChecker;
import com.ixlalor.market.cpd.exposure.ExposureManager;
import com.ixlalor.market.fargment.TabFragment;
import com.ixlalor.market.model.FragmentTab;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ProductCatalogBundle;
import com.ixlalor.market.model.ProductException;
import com.ixlalor.market.pager.FragmentTabAdapter;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.request.ResponseParser;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.ProductViewHelper;

import java.util.ArrayList;

public class RankViewPageFragment extends TabFragment {
    /**
     * Static, so a tab to open can be set before an instance exists. onTabSelected tries it once
     * through selectTabById and then clears both fields, whether or not a tab matched.
     */
    public static Bundle pendingExtras;
    public static String pendingTabId;
    String mobileName;
    String screenSize;
    protected ExposureCheckable exposureCallback = new RankExposureCallback(this);
    ExposureChecker exposureTracker = new ExposureChecker();
    boolean needsRefresh = true;
    /**
     * Switches loadRemoteData from the cache stage to the network stage. Within this class it is
     * only ever set to true, so every later load sends the rank request.
     */
    protected boolean requesting = false;
    Handler resultHandler = new ResultHandler(this);
    private ProductCatalogBundle rankList;
    /**
     * True while tabs built from the cache are on screen; cleared as soon as a network result
     * arrives.
     */
    boolean showingCache = false;
    private boolean showAboutHint = true;
    String osVersion;
    String themeVersion;
    int versionCode;

    /**
     * Clears the reused bundle and fills it for one tab. Only index 0 also gets the bundle's
     * product catalog, which that tab delivers without a request of its own.
     */
    private void fillTabArguments(Bundle extras, ProductCatalogBundle.BundleEntry bundle, int index) {
        if (extras != null) {
            extras.clear();
            extras.putString("extra.key.rank.id", bundle.key);
            extras.putParcelable("extra.key.statis.intent",
                    StatisLogger.newDefaultTransInformationFromBundle(this, this.arguments).setRankId("" + bundle.key));
            if (index == 0) {
                extras.putSerializable("extra.key.products", this.rankList.catalog);
            }
        }
    }

    @Override
    public void onShow() {
        boolean showHint = false;
        super.onShow();
        // The hint is retried on later visits only while its preference key stays unset and
        // showHint returns false. For example, an unset key and a failed show keep showAboutHint
        // true; a set key or a successful show turns it off for this instance.
        if (this.showAboutHint) {
            boolean showAgain = AppPreferences.isPrefKeyUnset(this.activity, "pref.tab.rank.about");
            this.showAboutHint = showAgain;
            if (showAgain) {
                // Keep asking on later visits until the hint could be shown
                if (!ProductViewHelper.showHint(this.rootView, MarketUtils.getStringById(this.activity, R.string.rank_hint), "pref.tab.rank.about", false, 10000)) {
                    showHint = true;
                }
                this.showAboutHint = showHint;
            }
        }
    }

    @Override
    public void loadRemoteData() {
        // Second stage: the rank request for 20 items from position 0 is sent with the device
        // details gathered in onLoadFinished.
        if (this.requesting) {
            RequestSender.sendRank(this, "", 20, 0, this.versionCode, this.screenSize, this.mobileName, this.osVersion, this.themeVersion, "");
            return;
        }
        startLoading();
    }

    public void startLoading() {
        if (!this.requesting) {
            this.requesting = true;
            new Thread(new DataLoadRunnable(this)).start();
        }
    }

    @Override
    public void onLoadFinished() {
        this.screenSize = AppPreferences.getScreenSize(OPPOMarketApplication.appContext);
        this.versionCode = AppPreferences.getOsVersion(OPPOMarketApplication.appContext);
        this.mobileName = AppPreferences.getMobileName(OPPOMarketApplication.appContext);
        this.osVersion = SystemProperties.get("ro.build.version.release", "2.2.2");
        this.themeVersion = SystemProperties.get("ro.oppo.theme.version", "3");
        showLoading();
        loadRemoteData();
    }

    @Override
    public int getCurrentTabIndex() {
        return this.viewPager.getCurrentItem();
    }

    /**
     * Runs on the worker thread started by startLoading. It returns null when nothing could be
     * read, and any failure also removes the cache entry.
     */
    protected Object loadResult() {
        ProductCatalogBundle catalogBundle = null;
        try {
            try {
                catalogBundle = (ProductCatalogBundle) MarketUtils.readPageCache(this.activity, this.cacheKey, 0);
            } catch (ProductException e1) {
                // Fall back to the raw cached bytes and parse them again
                byte[] content = MarketCacheStore.getCacheContent(this.activity, this.cacheKey, 0);
                if (content == null) {
                    AppLog.logTimestamped("market", "byte[] \u4e3anull");
                    MarketCacheStore.removeCacheEntry(this.activity, this.cacheKey, 0);
                }
                catalogBundle = ResponseParser.parseCategoryProducts(content);
            }
            // Installed apps are removed only from the shared catalog, which is the list the first
            // tab receives.
            if (catalogBundle != null && catalogBundle.entries.size() > 0) {
                DownloadActions.removeInstalledItems(catalogBundle.catalog.productList);
            }
        } catch (Exception e4) {
            MarketCacheStore.removeCacheEntry(this.activity, this.cacheKey, 0);
            e4.printStackTrace();
        }
        return catalogBundle;
    }

    /**
     * Builds one RankTabFragment per bundle entry, keyed by the entry's key and titled by its
     * value, and replaces the pager's fragment list. The first call creates the adapter and wires
     * the pager and tab strip; later calls swap the new items into the existing adapter.
     */
    void populateTabs() {
        ArrayList<FragmentTab> tabs = new ArrayList<>();
        int count = this.rankList.entries.size();
        this.fragments.clear();
        for (int i = 0; i < count; i++) {
            ProductCatalogBundle.BundleEntry entry = this.rankList.entries.get(i);
            Bundle bundle = new Bundle();
            RankTabFragment fragment = new RankTabFragment(entry.key);
            fillTabArguments(bundle, entry, i);
            fragment.arguments = bundle;
            fragment.setArguments(bundle);
            // Tabs built from cache stay out of exposure tracking; the network rebuild registers
            // fresh tabs.
            if (!this.showingCache) {
                fragment.setExposure(this.exposureTracker, this.exposureCallback);
            }
            this.fragments.add(fragment);
            tabs.add(new FragmentTab(entry.value, fragment));
        }
        if (this.tabAdapter == null) {
            this.tabAdapter = new FragmentTabAdapter(getColorChildFragmentManager(), tabs);
            this.viewPager.setAdapter(this.tabAdapter);
            this.tabStrip.setOnPageChangeListener(this);
            this.tabStrip.setViewPager(this.viewPager);
            // The limit is sized at the first build so every tab stays loaded; later rebuilds do
            // not change it.
            this.viewPager.setOffscreenPageLimit(tabs.size());
            return;
        }
        this.tabAdapter.replaceItems(tabs);
        this.tabAdapter.notifyPagesChanged();
        this.tabStrip.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.tabReceiver = new TabChangeReceiver(this);
    }

    public void onRankDataReady(Object ob, int i) {
        this.rankList = (ProductCatalogBundle) ob;
        // rankList is assigned even when it is null or empty, but tabs are built only for a
        // non-empty bundle. loadRemoteData runs either way, so the network request follows the
        // cache read whether or not the read found anything.
        if (!(this.rankList == null || this.rankList.entries == null || this.rankList.entries.isEmpty())) {
            this.showingCache = true;
            populateTabs();
            // A pending tab id takes priority; otherwise the first tab is shown.
            if (!selectTabById(pendingTabId, pendingExtras)) {
                selectTab(0);
            }
            onDataReady();
        }
        loadRemoteData();
    }

    /**
     * Returns false at once if either argument is null. Otherwise the statistics info from
     * startIntent replaces the pager's own, even when no tab matches. On a match, the info also
     * gains that tab's rank id and replaces the tab's info before the tab is selected.
     */
    public boolean selectTabById(String tabId, Bundle startIntent) {
        if (tabId == null || startIntent == null) {
            return false;
        }
        TransInformation tinfo = StatisLogger.newDefaultTransInformationFromBundle(this, startIntent);
        this.arguments.remove("extra.key.statis.intent");
        this.arguments.putParcelable("extra.key.statis.intent", tinfo);
        int count = this.fragments.size();
        for (int i = 0; i < count; i++) {
            RankTabFragment fragment = (RankTabFragment) this.fragments.get(i);
            if (fragment.rankId.equals(tabId)) {
                tinfo.setRankId("" + fragment.rankId);
                if (fragment.arguments != null) {
                    fragment.arguments.remove("extra.key.statis.intent");
                    fragment.arguments.putParcelable("extra.key.statis.intent", tinfo);
                }
                selectTab(i);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTabSelected(int position) {
        if (position < 0) {
            position = 0;
        }
        if (!selectTabById(pendingTabId, pendingExtras)) {
            selectTab(position);
        }
        pendingTabId = null;
        pendingExtras = null;
    }

    public void selectTab(int position) {
        // ViewPager does not call onPageSelected for the page that is already current, so it is
        // called directly to run the tab switch and reporting anyway.
        if (this.viewPager.getCurrentItem() == position) {
            onPageSelected(position);
        }
        this.viewPager.setCurrentItem(position);
    }

    @Override
    public void clientDidFailWithError(int i, int error, String errmsg, GenericRecord extra) {
        switch (i) {
            case 134:
                // Errors are shown only when no cached tabs are on screen. An error code of
                // Integer.MAX_VALUE shows the supplied message; any other code shows a generic
                // one.
                if (!this.showingCache) {
                    if (error == Integer.MAX_VALUE) {
                        showError(errmsg);
                        return;
                    } else {
                        showError(getString(R.string.warning_get_product_error_1));
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void clientDidGetResultObject(Object obj, int i) {
        super.clientDidGetResultObject(obj, i);
        this.showingCache = false;
        this.rankList = (ProductCatalogBundle) obj;
        if (this.rankList == null || this.rankList.entries == null || this.rankList.entries.isEmpty()) {
            showNoData();
            return;
        }
        populateTabs();
        // Reselects the previously current index, unless a pending tab id matches a tab.
        onTabSelected(this.currentIndex);
        onDataReady();
    }

    @Override
    public void clientDidSerializeResultObject(Object obj, int i) {
        if (obj != null && (obj instanceof ProductCatalogBundle)) {
            ProductCatalogBundle catalogBundle = (ProductCatalogBundle) obj;
            // Only a bundle that has entries and a non-empty first catalog is written, so an empty
            // response never replaces the cached one.
            if (catalogBundle.entries.size() > 0 && catalogBundle.catalog.productList != null && catalogBundle.catalog.productList.size() > 0) {
                MarketUtils.writePageCache(OPPOMarketApplication.appContext, this.cacheKey, 0, obj);
            }
        }
    }

    @Override
    public String getTabId(int position) {
        return "13001";
    }

    @Override
    public void onResume() {
        // The tracker is keyed 35 before it starts; the tabs add their own type 36 entries to it.
        if (this.exposureTracker != null) {
            this.exposureTracker.changeKey(35);
        }
        this.exposureTracker.start();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The tracker is stopped first and then unregistered from the shared ExposureManager;
        // onDestroy removes it again.
        this.exposureTracker.stop();
        if (this.exposureTracker != null) {
            ExposureManager.getInstance().removeChecker(this.exposureTracker);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Out-of-range positions are ignored. The old tab is hidden before currentIndex moves and
        // the new tab is shown after. The click report, with id 13005 and the rank id, is skipped
        // for cached tabs.
        if (position >= 0 && position < this.fragments.size()) {
            hideCurrentTab();
            this.currentIndex = position;
            showCurrentTab();
            if (!this.showingCache) {
                RankTabFragment tabFragment = (RankTabFragment) this.fragments.get(position);
                if (tabFragment != null) {
                    StatisLogger.reportAdvClick(this.activity, "13005", "" + tabFragment.rankId);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExposureManager.getInstance().removeChecker(this.exposureTracker);
    }
}
