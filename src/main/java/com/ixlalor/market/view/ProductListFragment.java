/*
 * Shows a paged activity list that is filled first from a local cache and then from the network.
 * refreshInfo resets data and calls loadData. The first loadData starts CachedDataLoader, whose
 * onDataLoaded appends the cached items and calls loadData again, and that call now sends a
 * network request. Each reply reaches clientDidGetResultObject, which drops the cached rows on the
 * first reply, merges new pages into data and sets scrollCount for the next request. The flags
 * resultLoaded and cacheRequested carry this order from call to call.
 */
package com.ixlalor.market.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixlalor.market.R;
import com.ixlalor.market.cpd.exposure.PageExposureEntry;
import com.ixlalor.market.model.ActivityList;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ModelItem;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.request.ResponseParser;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.view.adapter.BaseItemAdapter;
import com.ixlalor.market.view.adapter.TopicListAdapter;
import com.ixlalor.market.widget.NoDataView;

import java.util.ArrayList;

public class ProductListFragment extends BaseListPage {

	public ActivityList data;
	protected NoDataView noDataView;
	private boolean resultLoaded = false;
	private boolean cacheRequested = false;

	public ProductListFragment(Activity activity, Intent intent) {
		super(activity, intent);
		// The page exposure entry is registered under key 31 only when a tracker exists.
		if (exposureTracker != null) {
			exposureTracker
					.changeKey(31);
			exposureTracker.addTarget(new PageExposureEntry(
					31, exposureCallback));
		}
	}

	@Override
	protected void refreshInfo() {
		super.refreshInfo();
		data = new ActivityList();
		showLoading();
		loadData(false);
	}

	/**
	 * Starts the cache load at most once per instance. cacheRequested is never reset in this
	 * class, so every later loadData sends a network request instead.
	 */
	private void loadNextPage() {
		if (!cacheRequested) {
			cacheRequested = true;
			CachedDataLoader dataLoade = new CachedDataLoader(this);
			dataLoade.execute();
		}
	}

	public void requestPage() {
		RequestSender.sendCodeTriple(this, 20,
				scrollCount, deviceName, getPathTitle());
	}

	/**
	 * When the read or the parse throws, the cache entry is deleted and null is returned. A
	 * missing entry is also deleted, and its null contents still go to the parser.
	 */
	protected Object loadCachedData() {
		ActivityList datav2 = null;
		try {
			byte[] contents = MarketCacheStore.getCacheContent(activity,
					encodedClassName, 0);
			if (contents == null) {
				AppLog.logTimestamped("market", "byte[] 为null");
				MarketCacheStore.removeCacheEntry(activity, encodedClassName, 0);
			}
			datav2 = ResponseParser.parseActivityList(contents);
		} catch (Exception e) {
			MarketCacheStore.removeCacheEntry(activity, encodedClassName, 0);
			e.printStackTrace();
		}

		return datav2;
	}

	@Override
	protected int getPageSize(int position) {
		return DownloadActions.resolveFromSource(activity.getIntent(), 0x45c);
	}

	@Override
	public void initView() {
		super.initView();
		listView.setDivider(null);
		listView.setFooterDividersEnabled(false);
		noDataView = (NoDataView) rootView.findViewById(R.id.view_no_data);
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public void loadData() {
		loadData(true);
	}

	public void loadData(boolean showLoading) {
		isLoading = true;
		if (showLoading)
			ProductViewHelper.showFooterLoading(rootView);
		// After the cache load has started, each call requests the next page over the network. The
		// very first call starts the cache load instead.
		if (cacheRequested) {
			requestPage();
			return;
		}
		loadNextPage();
	}

	protected void mergeData(ActivityList now, ActivityList next) {
		// A null on either side, or a reply with the same page number as the current one, is
		// ignored. For example, now.page 1 and next.page 2 appends next's activities to both data
		// and items.
		if (now == null || next == null || now.page == next.page)
			return;
		now.page = next.page;
		now.total = next.total;
		now.activities.addAll(next.activities);
		if (items == null) {
			items = new ArrayList<ModelItem>();
		}
		items.addAll(next.activities);
	}

	@Override
	protected boolean hasNextPage() {
		// Pages count from zero up to total, e.g. page 1 with total 3 still has page 2 to load,
		// while page 2 does not.
		return data != null && data.page < data.total - 1;
	}

	@Override
	protected void findTopActivity() {
		int i = listView.getHeaderViewsCount();
		int j = listView.getFooterViewsCount();
		if (listView.getCount() - i - j > 0)
			ProductViewHelper.showFooterLoading(rootView);
		else {
			showLoading();
		}
		loadData();
	}

	public void onDataLoaded(Object object, int messageType) {
		// A null cache result adds nothing but still falls through to loadData, so the network
		// request is made either way.
		if (object != null) {
			resultLoaded = true;
			ActivityList datav2 = ((ActivityList) object);
			if (items == null) {
				items = new ArrayList<ModelItem>();
			}
			items.addAll(datav2.activities);
			if (datav2.activities.size() > 0) {
				listHandler.sendEmptyMessage(1003);
			}
		}
		loadData();
	}

	@Override
	public void clientDidGetResultObject(Object object, int messageType) {
		ActivityList datav2 = (ActivityList) object;
		// resultLoaded means rows from the cache are on screen. The first non-null network reply
		// replaces them with a new list and a cleared adapter.
		if (datav2 != null && resultLoaded) {
			data = new ActivityList();
			adapter.clearData();
			resultLoaded = false;
		}
		isLoading = false;

		ProductViewHelper.showNoFooter(rootView);
		mergeData(data, datav2);
		// scrollCount becomes the next page to request, e.g. 1 after page 0 of 3 is merged.
		if (hasNextPage())
			scrollCount = (1 + data.page);

		// When nothing has been merged, message 1007 is sent after 300 ms along with the
		// no-activity text. Otherwise 1003 refreshes the list and the footer shows either loading
		// or the end hint.
		if (data.activities.size() == 0) {
			ProductViewHelper.showNoFooter(rootView);
			noDataView.setMessage(R.string.activity_center_no_activity);
			listHandler.sendEmptyMessageDelayed(1007, 300);
		} else {
			listHandler.sendEmptyMessage(1003);
			if (hasNextPage())
				ProductViewHelper.showFooterLoading(rootView);
			else {
				ProductViewHelper.showFooterEndHint(rootView);
			}
		}
	}

	@Override
	public void clientDidFailWithError(int messageType, int requestType,
			String errMsg, GenericRecord errDetail) {
		isLoading = false;
		int headerCount = listView.getHeaderViewsCount();
		int footerCount = listView.getFooterViewsCount();
		// A full-page error appears only when there are no real rows and no cached result. A
		// requestType of Integer.MAX_VALUE shows the server message, and any other type shows a
		// fixed string. Otherwise a retry footer keeps the existing rows.
		if (listView.getCount() - headerCount - footerCount <= 0
				&& !resultLoaded) {
			if (requestType == Integer.MAX_VALUE)
				showError(errMsg);
			else
				showError(activity
						.getString(R.string.warning_get_product_error_1));
		} else {
			ProductViewHelper.showFooterRetry(rootView);
		}
		super.clientDidFailWithError(messageType, requestType, errMsg,
				errDetail);
	}

	@Override
	protected BaseItemAdapter createAdapter() {
		TopicListAdapter adapter = new TopicListAdapter(
				activity);
		adapter.setOnItemClickListener(new ActivityItemClickListener(this));
		return adapter;
	}

	@Override
	public void onStatusChange(long pId, int downloadConf, String speed) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public String getDefaultTitle() {
		return "WDZH";
	}

	@Override
	public String getTabId(int index) {
		return "14005";
	}

	@Override
	protected int getEmptyTextRes(int position) {
		return 0;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.latest_listview_layout;
	}
}
