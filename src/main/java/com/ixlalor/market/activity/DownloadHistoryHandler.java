/*
 * Main-thread handler that applies results to the download history screen by message code. Code
 * 1003 merges a loaded page and drops items the download service already knows. Code 1004 removes
 * one item, codes 1006 to 1008 refresh the view and close the matching dialog, and any other code
 * refreshes unless the list is scrolling.
 */
package com.ixlalor.market.activity;

import android.os.Handler;
import android.os.Message;

import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;

class DownloadHistoryHandler extends Handler {
	final DownloadHistoryActivity activity;

	DownloadHistoryHandler(DownloadHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ProductItem item;
		long itemId;
		switch (msg.what) {
		case 1003:
			if (this.activity.allProducts != null
					&& this.activity.allProducts.size() > 0) {
				for (int i = 0; i < this.activity.allProducts.size(); i++) {
					item = (ProductItem) this.activity.allProducts.get(i);
					DownloadInfo info = DownloadActions
							.getDownloadInfoByItem(item, null);
					// An item is dropped when it has download info or when its product id is in
					// the source info map or the cached task map.
					if (info != null
							|| DownloadService.getSourceInfoMap().containsKey(
									item.productId)
							|| DownloadService.getCachedTaskMap().containsKey(
									item.productId)
							|| (info != null && info.status == 5)) {
						this.activity.allProducts.remove(item);
						if (this.activity.productPage != null
								&& this.activity.productPage.items != null) {
							this.activity.productPage.items.remove(item);
						}
						// Stepping back keeps the index on the element that moved into the removed
						// slot, so no item is skipped.
						i--;
					}
				}
				this.activity.listAdapter.addItems(this.activity.allProducts);
				// In select-all mode, newly loaded products that are downloadable join the
				// selection too.
				if (this.activity.allSelected) {
					for (ProductItem product : this.activity.allProducts) {
						if (MarketUtils
								.isDownloadable(this.activity, product)) {
							this.activity.selectedItems.add(product);
						}
					}
				}
				// Emptying allProducts leaves it ready for the next page.
				this.activity.allProducts.clear();
			}
			// noMoreData becomes true once the adapter holds more than one item, and the content
			// page is shown at that point.
			if (!this.activity.noMoreData
					&& this.activity.listAdapter.getItems().size() > 1) {
				this.activity.noMoreData = true;
				this.activity.showContentPage();
			}
			if (this.activity.noMoreData) {
				this.activity.refreshView();
				// When the flag is set, more loading is checked from the last visible row while
				// more pages remain; without the flag it is checked from the item count.
				if (this.activity.hasMorePages()) {
					this.activity.checkLoadMore(this.activity.listView
							.getLastVisiblePosition());
				}
			} else {
				this.activity.checkLoadMore(this.activity.listAdapter.getItems()
						.size());
			}
			break;
		case 1004:
			itemId = ((Long) msg.obj).longValue();
			// Only ids found in the download cache are removed from the list and from the
			// selection.
			if (MarketCacheStore.getDownloadById(this.activity, itemId) != null) {
				this.activity.listAdapter.removeItem(itemId);
				this.activity.removeSelectedById(itemId);
				this.activity.refreshSelectionState();
			}
			break;
		case 1006:
			this.activity.refreshView();
			break;
		case 1007:
			this.activity.refreshView();
			this.activity.removeDialog(4);
			this.activity.refreshSelectionState();
			break;
		case 1008:
			this.activity.refreshView();
			this.activity.removeDialog(7);
			this.activity.refreshSelectionState();
			break;
		default:
			AppLog.logTimestamped("market" , "-------------------");
			// While scrolling only hasError is set and the list is not refreshed.
			if (this.activity.isScrolling) {
				this.activity.hasError = true;
			} else {
				this.activity.hasError = false;
				this.activity.refreshView();
			}
			break;
		}
	}
}
