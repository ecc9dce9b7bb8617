/*
 * Base for a paged product list screen. It inflates a list with a footer loading view, wires the
 * scroll, click and selection listeners, and starts a remote load when the last visible row nears
 * the end. Fetched rows are buffered in items; applyItems moves them into the adapter, empties the
 * buffer and schedules an exposure check. Scroll state drives the isFlinging flag and the exposure
 * checker: fling and touch scroll cancel its pending messages, and idle schedules a check.
 * initContent must run before the scroll and reload paths use listView, and onLoadFinished must
 * create the adapter before a non-empty batch is applied.
 */
package com.ixlalor.market.fargment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.activity.BaseActivity;
import com.ixlalor.market.activity.BaseActivityGroup;
import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.cpd.exposure.ExposureManager;
import com.ixlalor.market.download.StatusChangeListener;
import com.ixlalor.market.manager.ScrollListenerSet;
import com.ixlalor.market.model.ModelItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.StatusBarClickManager;
import com.ixlalor.market.view.adapter.BaseItemAdapter;
import com.ixlalor.market.widget.FootLoadingView;
import com.ixlalor.market.widget.MarketListView;

import java.util.List;
import java.util.Observer;

public abstract class BaseListFragment extends BaseFragment implements View.OnClickListener, OnItemClickListener, OnItemSelectedListener, StatusChangeListener {

    public MarketListView listView;
    public View footLoadingView;
    protected View.OnClickListener footClickListener;
    /**
     * Set only when a fling starts; cleared on touch scroll, on idle, or once the footer row is
     * visible. MessageHandler skips adapter refreshes while it is true.
     */
    public boolean isFlinging = false;
    public BaseItemAdapter adapter = null;
    /**
     * Read by loadMoreNearEnd to keep a second load from starting; this class never sets it.
     */
    public boolean isLoading = false;
    public boolean canLoadMore = true;
    public int position = 0;
    /**
     * The default collects records from visible rows; setExposure can replace it together with
     * exposureStats.
     */
    protected ExposureCheckable exposureCallback = new ListFragmentExposureChecker(this);
    public com.ixlalor.market.cpd.exposure.ExposureChecker exposureStats = new com.ixlalor.market.cpd.exposure.ExposureChecker();
    protected ScrollListenerSet scrollHelper;
    /**
     * Buffer of newly fetched rows, emptied by each applyItems call.
     */
    protected List<ModelItem> items;

    protected int categoryId;

    @Override
    public void onShow() {
        super.onShow();
        DownloadService.setPrimaryListener(this);
        DownloadService.setStatusCheckEnabled(true);
        if (exposureStats != null) {
            exposureStats.start();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        if (exposureStats != null) {
            exposureStats.stop();
        }
    }

    /**
     * Forwards both scroll callbacks back into onScrolled and onScrollStateChange; initContent
     * adds it to scrollHelper.
     */
    private OnScrollListener scrollListener = new ScrollForwarder(this);

    public void onScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount,
                           int totalItemCount) {
    }

    public void onScrollStateChange(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING:
                AppLog.logInfo("fling");
                isFlinging = true;
                if (exposureStats != null) {
                    exposureStats.cancelMessages();
                }
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                AppLog.logInfo("touch scroll");
                isFlinging = false;
                if (exposureStats != null) {
                    exposureStats.cancelMessages();
                }
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                AppLog.logInfo("idle");
                isFlinging = false;
                if (exposureStats != null) {
                    exposureStats.scheduleDefault();
                }
                break;
            default:
                break;
        }
        // Runs on every state change, including the start of a fling, so a load can begin before
        // scrolling stops.
        checkLoadMore();
    }

    protected void reportExposureIdle() {
        if (exposureStats != null) {
            exposureStats.scheduleDefault();
        }
    }

    protected void checkLoadMore() {
        int position = listView.getLastVisiblePosition();
        // The adapter here wraps the footer, so its count includes the footer row; with 30 data
        // rows plus the footer, a last visible position of 30 means the footer is showing.
        if (position >= listView.getAdapter().getCount() - 1) {
            isFlinging = false;
        }
        loadMoreNearEnd(position);
    }

    @Override
    public void onLoadFinished() {
        if (adapter == null) {
            // Created only once, then reused and set on the list again on later calls.
            adapter = createAdapter();
        }
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
    }

    public void applyItems(boolean clear) {
        if (items != null && items.size() > 0) {
            if (clear) {
                adapter.setData(items);
            } else {
                adapter.addData(items);
            }
            // Emptied so the next call does not add the same batch again; adapter must be non-null
            // whenever items is non-empty.
            items.clear();
        }
        reportExposureIdle();
        onDataReady();
    }

    /**
     * Called after each applied batch: the list is shown in place of the loading view.
     */
    public void onDataReady() {
        showListContent();
    }

    public void showListContent() {
        animateContentIn();
    }

    public void refreshContent() {
        refreshAdapter();
    }

    protected void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        reportExposureIdle();
    }

    @Override
    protected void reload() {
        // Counts data rows only; with 1 header, 1 footer and getCount() of 2 there are none, so
        // the full loading view is shown instead of the footer spinner.
        int hc = listView.getHeaderViewsCount();
        int fc = listView.getFooterViewsCount();
        if (listView.getCount() - hc - fc > 0) {
            ProductViewHelper.showFooterLoading(rootView);
        } else {
            showLoading();
        }
        loadRemoteData();
    }

    @Override
    public void initContent(ViewGroup vg) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View root;

        if (getListLayoutRes() != -1) {
            // With attachToRoot true the returned view is vg itself, so the lookup below searches
            // the whole container.
            root = inflater.inflate(getListLayoutRes(), vg, true);
        } else {
            root = inflater.inflate(R.layout.base_listview_layout, vg, true);
        }

        listView = (MarketListView) root.findViewById(R.id.lv_product);
        listView.setDividerHeight(0);
        // Routing through ScrollListenerSet lets other listeners be added later without replacing
        // this one.
        scrollHelper = new ScrollListenerSet();
        scrollHelper.addListener(scrollListener);
        listView.setOnScrollListener(scrollHelper.asListener());

        listView.setOnItemSelectedListener(this);
        listView.setOnItemClickListener(this);

        footLoadingView = new FootLoadingView(activity);
        footClickListener = new FootClickListener(this);
        footLoadingView.setOnClickListener(footClickListener);
        // Added before onLoadFinished sets the adapter, so getAdapter() later returns a wrapper
        // whose count includes this non-selectable footer.
        listView.addFooterView(footLoadingView, null, false);
        listView.setFooterDividersEnabled(false);
        ProductViewHelper.showNoFooter(root);
    }

    protected void loadMoreNearEnd(int position) {
        // Start loading 20 items before the end, or after a quarter of a short list
        int count = listView.getAdapter().getCount();
        // Count includes the footer. With 50 it becomes 30; with 12 it becomes 12/4-1 = 2; with 0
        // it becomes -1, so any position passes.
        if (count - 20 > 0) {
            count -= 20;
        } else {
            count = count / 4 - 1;
        }
        if (position >= count && !isLoading && hasMoreData()
                && !ProductViewHelper.footerIsRetry(rootView)) {
            loadRemoteData();
        } else if (!hasMoreData()) {
            View hintView = ProductViewHelper.getFooterView(rootView);
            // The end hint is shown only when the adapter has rows and the footer is not already
            // visible.
            if (hintView != null && adapter.getCount() > 0
                    && hintView.getVisibility() != View.VISIBLE) {
                ProductViewHelper.showFooterEndHint(rootView);
            }
        }
    }

    protected int getListLayoutRes() {
        // -1 selects base_listview_layout in initContent.
        return -1;
    }

    /**
     * onShow, onHide and onClear act on whichever checker was set last.
     */
    public void setExposure(com.ixlalor.market.cpd.exposure.ExposureChecker stats, ExposureCheckable check) {
        this.exposureStats = stats;
        this.exposureCallback = check;
    }

    public void showNoSdcardToast() {
        Toast.makeText(activity.getApplicationContext(), R.string.notify_nosdcard_for_opera,
                Toast.LENGTH_SHORT).show();
    }

    public Activity getHostActivity() {
        // Nested hosts are unwrapped to their root activity; any other host is returned as is.
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).getRootActivity();
        } else if (activity instanceof BaseActivityGroup) {
            return ((BaseActivityGroup) activity).getRootActivity();
        }
        return activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Selection changes also trigger the load-more check, using the last visible position
        // rather than the selected one.
        loadMoreNearEnd(parent.getLastVisiblePosition());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public MarketListView getListView() {
        return listView;
    }

    protected abstract BaseItemAdapter createAdapter();

    protected int getFromIndex() {
        return arguments.getInt("extra.key.intent.from.index", 0);
    }

    protected String getSourceTag() {
        return "";
    }

    protected abstract boolean hasMoreData();

    protected abstract int getRowType(int row);

    protected abstract int getRowCount(int row);

    protected int getEnterCategory() {
        return arguments.getInt("extra.key.enter.category", -1);
    }

    @Override
    public void onClear() {
        if (adapter != null) {
            adapter.onStop();
        }
        super.onClear();
        if (exposureStats != null) {
            // Also detaches the checker from the shared ExposureManager, not only from this
            // fragment.
            ExposureManager.getInstance().removeChecker(exposureStats);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here, 0 when absent; ListFragmentExposureChecker copies it into each record's
        // extra.
        categoryId = arguments.getInt("extra.key.category.id", 0);
    }

    /**
     * Built with Handler's no-argument constructor, so it uses the Looper of the thread that
     * constructs the fragment.
     */
    public Handler listHandler = new MessageHandler(this);

    private Observer observer = null;

    @Override
    public void registerObserver() {
        super.registerObserver();
        // Captures listView as it is at this call, so initContent must already have run.
        observer = new StatusBarClickManager.ListToTopObserver(listView);
        StatusBarClickManager.getInstance().addObserver(observer);
    }

    @Override
    public void unregisterObserver() {
        super.unregisterObserver();
        StatusBarClickManager.getInstance().deleteObserver(observer);
    }
}
