/*
 * Hosts the gift list. buildView creates the list with a header image and a hidden footer, sets
 * the adapter and starts the cached product loader. When products arrive, GiftProductsLoadListener
 * starts a GiftDataManager watcher, whose results reach GiftDataListener and fill the adapter. The
 * small helper classes each hold this fragment and read or write its package-private fields, so
 * they all share its state. Scrolling pauses the adapter and stops the watcher and the exposure
 * checks, and going idle restarts them. onResume and onPause start and stop the watcher, the
 * exposure tracker and the status-bar observer as pairs.
 */
package com.ixlalor.market.gift;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import color.support.v4.app.Fragment;

import com.ixlalor.market.R;
import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.cpd.exposure.ExposureChecker;
import com.ixlalor.market.cpd.exposure.ExposureManager;
import com.ixlalor.market.cpd.exposure.PageExposureEntry;
import com.ixlalor.market.model.BackgroundHandlerThread;
import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.model.PublishRecord;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.StatusBarClickManager;
import com.ixlalor.market.view.loadview.FooterLoadView;
import com.ixlalor.market.view.loadview.PageLoadViewImp;
import com.ixlalor.market.widget.AsyncTask;
import com.ixlalor.market.widget.PinnedHeaderListView;

import java.util.Observer;

import org.apache.commons.codec.binary.Base64;

public class GiftFragment extends Fragment {
    /* Field UI */
    Activity activity;
    PageLoadViewImp pageLoadView = null;
    FooterLoadView footerView = null;
    PinnedHeaderListView listView = null;
    GiftAdapter adapter = null;

    /* Field Load System */
    private GiftDataManager watcher = null;
    private EndlessScrollListener scrollDispatcher = null;
    CachedProductsLoadManager productLoader = null;
    /**
     * Cleared by GiftDataListener after the first result, so that later results only update
     * receive status.
     */
    boolean firstLoad = true;
    /**
     * The Base64 of a fixed string, so every instance uses the same cache key.
     */
    private String cacheKey = new String(Base64.encodeBase64("GiftFragment".getBytes()));
    ProductCatalog products = null;
    /**
     * Stays null until setupLoaders runs. It is bound to the background looper, and
     * GiftScrollListener posts the delayed watcher restart on it.
     */
    Handler handler = null;


    /* Field Listeners */
    private Observer observer = null;
    GiftQueryHandler.ResultCallback dataListener = new GiftDataListener(this);
    AbsListView.OnScrollListener scrollListener = new GiftScrollListener(this);

    EndlessScrollListener.ScrollLoadCallback loadStateListener = new GiftLoadStateListener(this);

    LoadTrigger footerListener = new GiftFooterListener(this);

    ServerProductsLoadManager.ProductsCallback productsLoadListener = new GiftProductsLoadListener(this);

    TabIdProvider tabProvider = new GiftTabProvider(this);

    protected ExposureCheckable exposureChecker = new GiftExposureChecker(this);

    ExposureChecker exposureTracker = new ExposureChecker();

    private View buildView() {
        pageLoadView = new PageLoadViewImp(activity, R.layout.view_gift_list);
        listView = (PinnedHeaderListView) pageLoadView.findViewById(R.id.lv_product_list);
        // The footer has to exist before setupLoaders runs, because setupLoaders passes footerView
        // to the product loader. Calling them in the other order would pass null.
        addLoadFooter(activity, listView.getView());
        addHeaderImage(activity, listView.getView());

        adapter = new GiftAdapter(activity, StatisLogger.newDefaultTransInformation(tabProvider, getActivity().getIntent()),
                listView.getView());
        listView.setAdapter(adapter);
        // Runs after the adapter is set, because the loader and the scroll callbacks reach
        // owner.adapter.
        setupLoaders();

        // init exposureTracker
        if (exposureTracker != null) {
            // The tracker key and the page entry both use 32, and the entry wraps
            // GiftExposureChecker, which the tracker calls to collect visible rows.
            exposureTracker.changeKey(32);
            exposureTracker.addTarget(new PageExposureEntry(32, exposureChecker));
        }

        return pageLoadView.getView();
    }

    private void setupLoaders() {
        productLoader = new CachedProductsLoadManager(activity.getBaseContext(), cacheKey);
        productLoader.setLoadTrigger(footerListener);
        productLoader.setCallback(productsLoadListener);
        productLoader.setFooterView(footerView);
        productLoader.setPageView(pageLoadView);
        scrollDispatcher = new EndlessScrollListener(scrollListener, loadStateListener);
        listView.setOnScrollListener(scrollDispatcher);
        // The load starts before the handler is created on the next line, so handler is still null
        // for any callback that arrives before that line runs.
        productLoader.load();
        handler = new Handler(BackgroundHandlerThread.getBackgroundLooper());
    }

    /**
     * Does nothing until initWatcher has run, which happens only after a product load that
     * returned at least one id.
     */
    final void startWatcher() {
        if (watcher != null) {
            watcher.registerObservers();
        }
    }

    final void stopWatcher() {
        if (watcher != null) {
            watcher.unregisterObservers();
        }
    }

    private void addLoadFooter(Context context, ListView listView) {
        footerView = new FooterLoadView(context);
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        listView.addFooterView(footerView, null, false);
        footerView.setVisibility(View.GONE);
    }

    /**
     * Replaces any earlier watcher and registers it at once. The watcher reports through
     * dataListener.
     */
    void initWatcher(Context context, String userId, long... pids) {
        watcher = new GiftDataManager(context, userId, pids, dataListener);
        startWatcher();
    }

    /**
     * Any touch scroll or fling cancels pending exposure checks. Only going idle schedules one, so
     * only rows that have settled on screen are recorded.
     */
    void handleScrollState(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                if (exposureTracker != null) {
                    exposureTracker.cancelMessages();
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (exposureTracker != null) {
                    exposureTracker.cancelMessages();
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                if (exposureTracker != null) {
                    exposureTracker.scheduleDefault();
                }
                break;
        }
    }

    private void addHeaderImage(Context context, ListView listView) {
        ImageView headerImg = new ImageView(context);
        headerImg.setLayoutParams(
                new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        ProductViewHelper.dipToPx(context, 150.0F)));
        headerImg.setImageResource(R.drawable.gift_head);
        listView.addHeaderView(headerImg, null, false);
    }

    /**
     * If the arguments lack the key, Bundle.getLong returns 0, and that 0 is passed to moveToTop
     * as it is.
     */
    public void applyExtraPid() {
        if (getArguments() != null) {
            if (adapter != null) {
                adapter.moveToTop(getArguments().getLong("extra.key.pid"));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return buildView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        new PrizeTipTask(this.activity).execute();
        // Uses the same id that GiftTabProvider returns for every tab.
        StatisLogger.reportEvent(this.activity.getBaseContext(), "14002");
    }

    @Override
    public void onResume() {
        // Relies on adapter having been created in onCreateView, which runs before onResume.
        DownloadService.setPrimaryListener(adapter.mDownloadListener);
        DownloadService.setStatusCheckEnabled(true);
        startWatcher();
        if (exposureTracker != null) {
            exposureTracker.start();
        }
        super.onResume();
        // A new observer is created each time, and onPause() deletes that same instance, so these
        // two calls must stay paired.
        observer = new StatusBarClickManager.ListToTopObserver(listView.getView());
        StatusBarClickManager.getInstance().addObserver(observer);
    }

    @Override
    public void onPause() {
        // Undoes each step of onResume. deleteObserver gets the same instance that onResume added.
        stopWatcher();
        if (exposureTracker != null) {
            exposureTracker.stop();
        }
        super.onPause();
        StatusBarClickManager.getInstance().deleteObserver(observer);
    }

    @Override
    public void onDestroy() {
        // Drops the tracker from the shared ExposureManager so that it no longer refers to this
        // fragment.
        ExposureManager.getInstance().removeChecker(exposureTracker);
        super.onDestroy();
    }

    /**
     * Runs in the background on attach. If a cached "downloadPrizeTip" record exists and the
     * network is up, it stamps the record with the current time, resets its status to 0 and saves
     * it. Otherwise it changes nothing. It always returns true.
     */
    class PrizeTipTask extends AsyncTask {
        Context context;

        public PrizeTipTask(Context context) {
            this.context = context;
        }

        protected Boolean updatePrizeTip(Object... params) {
            PublishRecord publishRecord = MarketCacheStore.getPublishRecordByName(context, "downloadPrizeTip");
            if (publishRecord != null) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    publishRecord.publishTime = System.currentTimeMillis();
                    publishRecord.status = 0;
                    MarketCacheStore.saveByName(context, publishRecord);
                }
            }
            return true;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return updatePrizeTip(params);
        }
    }

}
