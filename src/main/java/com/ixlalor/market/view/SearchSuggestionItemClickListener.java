/*
 * Handles taps on search suggestion rows. It reads the tapped ProductItem from the fragment's
 * adapter, reports the tap position to statistics, then branches on the row's view type. Type 0
 * rows either open product details or run the download action and notify the fragment's listener.
 * Type 1 rows restore the previous keyword and report status 2 to the listener. The fragment's
 * keyword field is rewritten before each of these actions.
 */
package com.ixlalor.market.view;

import android.view.View;
import android.widget.AdapterView;

import com.ixlalor.market.R;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.StatsReporter;

import java.util.List;

class SearchSuggestionItemClickListener implements AdapterView.OnItemClickListener {
	final SearchFragment controller;
	
	SearchSuggestionItemClickListener(SearchFragment controller) {
		this.controller = controller;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int itemViewType = controller.adapter.getItemViewType(position);

		List<Object> data = controller.adapter.getData();
		// Guards against stale positions: an empty or shorter list returns before the cast and
		// before any statistics are sent.
		if (MarketUtils.isEmptyList(data) || position < 0 || position >= data.size()) {
			return;
		}
		ProductItem item = (ProductItem) data.get(position);
		
		// Positions are reported one-based, so the first row is sent as 1.
		StatsReporter.reportSearchAssociatePosition(
				controller.keyword, item.packageName, position + 1);

		switch (itemViewType) {
		case 0:
			AppLog.logTimestamped("market_listview", "on click :  id:  " + id + "  position: " + position 
					+ "  view: " + view.getClass().toString());
			// Any view id other than the download layout falls to default and opens the product
			// detail for this position.
			switch (view.getId()) {
			default:
				controller.keyword = item.packageName;
				controller.reportProductAt(position);
				break;
	
			case R.id.layout_download:
				controller.keyword = item.packageName;
				int actionType = controller.handleProductAction(item, DownloadService.getSourceInfoMap(), 
						DownloadService.getCachedTaskMap(), data.indexOf(item), ProductViewHelper.findIconView(view));
				if (controller.listener != null) {
					controller.listener.onSearchStart();
				}
				// Only action codes 5, 6 and 9 from handleProductAction make the listener also
				// receive status 6 for this package and product id.
				if (controller.listener != null 
						&& (actionType == 6
								|| actionType == 9
								|| actionType == 5)) {
					controller.listener.onStatus(item.packageName, 6, item.productId);
				}
				break;
			}
			break;
			
		case 1:
			if (controller.listener != null) {
				// The keyword is reset to the previous one, not the package name, and status 2 is
				// reported with -1 in place of a product id.
				controller.keyword = controller.lastKeyword;
				controller.listener.onStatus(item.packageName, 2, -1L);
			}
			break;

		default:
			break;
		}
	}

}
