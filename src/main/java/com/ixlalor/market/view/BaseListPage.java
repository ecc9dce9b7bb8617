package com.ixlalor.market.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.activity.BaseActivity;
import com.ixlalor.market.activity.BaseActivityGroup;
import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.cpd.exposure.ExposureChecker;
import com.ixlalor.market.cpd.exposure.ExposureManager;
import com.ixlalor.market.download.StatusChangeListener;
import com.ixlalor.market.manager.ScrollListenerSet;
import com.ixlalor.market.model.ModelItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.StatusBarClickManager;
import com.ixlalor.market.view.adapter.BaseItemAdapter;
import com.ixlalor.market.widget.FootLoadingView;
import com.ixlalor.market.widget.MarketListView;

import java.util.List;
import java.util.Observer;

/**
 * The Class BaseListPage.
 */
public abstract class BaseListPage extends BaseLoadingPage implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener, StatusChangeListener {

	/** The list view. */
	protected MarketListView listView;
	protected View footView;
	protected View.OnClickListener footClickListener;

	/** The items waiting to be added to the adapter. */
	protected List<ModelItem> items;

	/** The scroll controller. */
	protected ScrollListenerSet scrollController;

	/** True while the list is flinging. */
	protected boolean isFlinging = false;

	/** Whether an adapter refresh was deferred while flinging. */
	protected boolean pendingRefresh = false;

	/** The adapter. */
	protected BaseItemAdapter adapter = null;

	/** The auto load. */
	public boolean autoLoad = true;

	/** The scroll count. */
	public int scrollCount = 0;

	/** True while a page request is in flight. */
	public boolean isLoading;

	String categoryName = null;

	/** The screen size. */
	public String screenSize;

	/** The OS version. */
	public int osVersion;

	/** The device name. */
	public String deviceName;

	private Observer observer = null;

	/**
	 * Scans the visible rows and passes their exposure records to exposureTracker.
	 */
	protected ExposureCheckable exposureCallback = new ListPageExposureChecker(this);
	ExposureChecker exposureTracker = new ExposureChecker();

	/** The scroll listener. */
	private AbsListView.OnScrollListener scrollListener = new ScrollForwarder(this);

	/** The listHandler. */
	Handler listHandler = new MessageHandler(this);
	/**
	 * Field initializers run after super(activity, intent) returns, so these read the intent the
	 * superclass holds at that point. Both default to 0 when the extra is absent.
	 */
	protected int orderType = intent.getIntExtra("extra.key.order.type", 0);
	protected int categoryId = intent.getIntExtra("extra.key.category.id", 0);

	/**
	 * Instantiates a new base list page.
	 *
	 * @param activity
	 *            the activity
	 * @param intent
	 *            the intent
	 */
	public BaseListPage(Activity activity, Intent intent) {
		super(activity, intent);
	}

	/**
	 * Gets the page size.
	 *
	 * @param pagenum
	 *            the pagenum
	 * @return the page size
	 */
	protected abstract int getPageSize(int pagenum);

	/**
	 * Load data.
	 */
	@Override
	public abstract void loadData();

	/**
	 * Inits the view.
	 *
	 * @param rootView
	 *            the root view
	 */
	@Override
	public void initView(ViewGroup rootView) {
		// A layout id of -1 from getLayoutResId() selects the shared base_listview_layout.
		LayoutInflater inflater = LayoutInflater.from(activity);
		footView = new FootLoadingView(activity);
		footClickListener = new FootClickListener(this);
		footView.setOnClickListener(footClickListener);
		View view = null;
		if (getLayoutResId() != -1) {
			view = inflater.inflate(getLayoutResId(), rootView, true);
		} else {
			view = inflater.inflate(R.layout.base_listview_layout, rootView,
					true);
		}
		categoryName = intent.getStringExtra("extra.key.category.name");

		listView = (MarketListView) view.findViewById(R.id.lv_product);
		listView.setDividerHeight(0);
		scrollController = new ScrollListenerSet();
		scrollController.addListener(scrollListener);
		// Scroll events go through ScrollListenerSet so that more listeners can be added beside
		// scrollListener.
		listView.setOnScrollListener(scrollController.asListener());
		listView.setOnItemSelectedListener(this);
		listView.setOnItemClickListener(this);
		// The footer is added as non-selectable, so onItemClick never fires for it. Its own
		// listener handles retry taps instead.
		listView.addFooterView(footView, null, false);
		listView.setFooterDividersEnabled(false);
		onListReady(listView);
	}

	public void onScrolled(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Sets isFlinging to true only while flinging. MessageHandler uses the flag to defer adapter
	 * refreshes. Idle schedules an exposure check; touch and fling cancel pending checks, so only
	 * rows that stay on screen are counted.
	 */
	public void onScrollStateChange(AbsListView view, int scrollState) {
		switch (scrollState) {
		// 滑动停止
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			AppLog.logInfo("idle");
			isFlinging = false;
			if (exposureTracker != null) {
				exposureTracker.scheduleDefault();
			}
			break;
		// 触摸滑动
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			isFlinging = false;
			AppLog.logInfo("touch scroll");
			if (exposureTracker != null) {
				exposureTracker.cancelMessages();
			}
			break;
		// 滑动(后)
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			isFlinging = true;
			AppLog.logInfo("fling");
			if (exposureTracker != null) {
				exposureTracker.cancelMessages();
			}
			break;
		}
		// Runs on every state change, including idle, so the next page can start loading as the
		// list comes to rest.
		checkScrollEnd();
	}

	protected void onListReady(ListView listView) {

	}

	/**
	 * true replaces the adapter data with the pending items; false appends them. The items are
	 * cleared afterwards so the same batch is never added twice. The adapter is notified and the
	 * content shown even when there are no items.
	 */
	void updateList(boolean notifyDataSet) {
		if (items != null && items.size() > 0) {
			if (notifyDataSet) {
				adapter.setData(items);
			} else {
				adapter.addData(items);
			}
			items.clear();
		}
		notifyAdapter();
		showContent();
	}

	protected abstract int getEmptyTextRes(int orderType);

	@Override
	public View createContentView() {
		return null;
	}

	/**
	 * This method checks if the next page should be loaded according to
	 * position information and cached item count.
	 *
	 * @param lastVisiblePosition
	 */
	protected void checkLoadMore(int lastVisiblePosition) {
		// The count from listView.getAdapter() includes the footer row. Loading is triggered 20
		// rows before the end: 50 rows gives 30. At 20 rows or fewer it uses half the count minus
		// one: 20 gives 9, 10 gives 4.
		int itemCount = listView.getAdapter().getCount();
		int spaceCount = 0;
		if ((itemCount - 20) > 0)
			spaceCount = itemCount - 20;
		else
			spaceCount = itemCount / 2 - 1;
		// The next page is loaded only while isLoading is false, hasNextPage() is true and the
		// footer is not showing retry. When there are no more pages, the end hint is shown once
		// the adapter has rows.
		if (lastVisiblePosition >= spaceCount && !isLoading && hasNextPage()
				&& !ProductViewHelper.footerIsRetry(rootView)) {
			loadData();
		} else if (!hasNextPage()) {
			View footerView = ProductViewHelper.getFooterView(rootView);
			if (footerView != null && adapter.getCount() > 0) {
				if (footerView.getVisibility() != View.VISIBLE) {
					ProductViewHelper.showFooterEndHint(rootView);
				}
			}
		}
	}

	protected abstract BaseItemAdapter createAdapter();

	public String getPathTitle() {
		String title = "";
		// An empty getTitle() falls back to getDefaultTitle().
		if (!MarketUtils.isEmptyValue(getTitle())) {
			title = MarketUtils.joinWithDash(getPathNodes(), getTitle());
		} else {
			title = MarketUtils.joinWithDash(getPathNodes(),
					getDefaultTitle());
		}
		return title;
	}

	public abstract String getDefaultTitle();

	protected String getSubtitle() {
		return "";
	}

	protected String getHint() {
		return "";
	}

	@Override
	public void onResume() {
		super.onResume();
		// This page becomes the primary download status listener on every resume.
		DownloadService.setPrimaryListener(this);
		DownloadService.setStatusCheckEnabled(true);
		if (exposureTracker != null) {
			exposureTracker.start();
		}

		// A new observer is registered on each resume and removed in onPause, so the two calls
		// must stay paired.
		observer = new StatusBarClickManager.ListToTopObserver(listView);
		StatusBarClickManager.getInstance().addObserver(observer);

	}

	@Override
	public void onPause() {
		if (exposureTracker != null) {
			exposureTracker.stop();
		}
		StatusBarClickManager.getInstance().deleteObserver(observer);
	}

	@Override
	public void release() {
		if (adapter != null) {
			// Releases the old adapter before super.release().
			adapter.release();
		}
		super.release();
		ExposureManager.getInstance().removeChecker(exposureTracker);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void adjustForStatusBar() {
		super.adjustForStatusBar();
	}

	@Override
	public View getContentView() {
		View titleView = super.getContentView();
		refreshInfo();
		return titleView;
	}

	protected int getLayoutResId() {
		return -1;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		int bottom = parent.getLastVisiblePosition();
		checkLoadMore(bottom);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	protected void refreshInfo() {
		screenSize = AppPreferences.getScreenSize(activity);
		osVersion = AppPreferences.getOsVersion(activity);
		deviceName = AppPreferences.getMobileName(activity);

		// The adapter is created once and reused; it is attached to the list on every call.
		if (null == adapter) {
			adapter = createAdapter();
		}
		if (null != adapter) {
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Shows a loading indicator and loads data.
	 */
	@Override
	protected void findTopActivity() {
		int headerViewCount = listView.getHeaderViewsCount();
		int footerViewCount = listView.getFooterViewsCount();

		int allCount = listView.getCount();
		// Counts only data rows. Example: a count of 1 with one footer and no headers gives 0, so
		// the full loading view is shown. When rows already exist, loading appears in the footer
		// and the rows stay visible.
		int firstCount = allCount - headerViewCount - footerViewCount;
		if (firstCount > 0) {
			ProductViewHelper.showFooterLoading(rootView);
		} else {
			showLoading();
		}
		loadData();
	}

	/**
	 * Check for refresh.
	 */
	protected void checkScrollEnd() {
		int bottom = listView.getLastVisiblePosition();
		// The last visible position reaching the final row, the footer, clears isFlinging.
		if (bottom >= listView.getAdapter().getCount() - 1) {
			isFlinging = false;
		}
		checkLoadMore(bottom);
	}

	/**
	 * Notifies the adapter and schedules an exposure check.
	 */
	protected void notifyAdapter() {
		adapter.notifyDataSetChanged();
		if (exposureTracker != null) {
			exposureTracker.scheduleDefault();
		}
	}

	protected abstract boolean hasNextPage();

	/**
	 * Gets the from index.
	 *
	 * @return the from index
	 */
	protected int getFromIndex() {
		return intent.getIntExtra("extra.key.intent.from.index", 0);
	}

	protected int getEnterCategory() {
		return intent.getIntExtra("extra.key.enter.category", -1);
	}

	public void showNoSdcardToast() {
		Toast.makeText(
				activity.getApplicationContext(),
				R.string.notify_nosdcard_for_opera,
				Toast.LENGTH_SHORT).show();
	}

	public Activity getHostActivity() {
		// Unwraps hosted activities to their root activity; other activities are returned
		// unchanged.
		if (activity instanceof BaseActivity)
			return ((BaseActivity) activity).getRootActivity();
		else if (activity instanceof BaseActivityGroup)
			return ((BaseActivityGroup) activity).getRootActivity();
		return activity;
	}

}
