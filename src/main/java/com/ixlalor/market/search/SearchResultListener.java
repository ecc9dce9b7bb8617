/*
 * Bridges list events from SearchResultController to SearchResultActivity. Scroll state drives the
 * page exposure counter: idle schedules a check, while touch scrolling and flinging cancel pending
 * ones. Each scroll-state change also asks the activity to load more based on the last visible
 * position. Download clicks choose a listener and hand off to handleItemClick.
 */
package com.ixlalor.market.search;

import android.view.View;
import android.widget.AbsListView;

import com.ixlalor.market.listener.ProductActionListener;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.MarketUtils;

class SearchResultListener implements SearchResultController.ProductListListener {

	final SearchResultActivity activity;
	
	SearchResultListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getItemTypeAt(int position) {
		// Item types come from the activity's statistics code for that position.
		return activity.getStatisCodeForPosition(position);
	}

	@Override
	public void onScrollStateChange(AbsListView view, int scrollState) {
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE :
				activity.pageCounter.scheduleDefault();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL :
				activity.pageCounter.cancelMessages();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING :
				activity.pageCounter.cancelMessages();
				break;
		}
		// Runs for every scroll state, including states not matched by the switch.
		onPositionSelected(view.getLastVisiblePosition());
	}

	@Override
	public void onDownloadClick(ProductItem item, int pos, View progressContainer,
			boolean mobileNet, boolean isSilent, long extra) {

		// Source types that satisfy isTypeTwo use the install listener; all other source types use
		// the purchase listener.
		ProductActionListener listener = MarketUtils
				.isTypeTwo(item.sourceType) ? activity.installListener
				: activity.purchaseListener;
		// A silent click overrides the type-based choice, and extra is stored as the download
		// listener's lastProductId before the handoff.
		if (isSilent) {
			activity.downloadListener.lastProductId = extra;
			listener = activity.downloadListener;
		}
		activity.handleItemClick(item, DownloadService.getSourceInfoMap(),
				DownloadService.getCachedTaskMap(), pos, progressContainer,
				listener, mobileNet);
	}

	@Override
	public String getTitleAt(int position) {
		return activity.getDownloadStatusText(position);
	}

	@Override
	public void onPositionSelected(int position) {
		activity.loadMoreIfNeeded(position);
	}

}
