/*
 * Applies download and item-state updates to the search result controller through its handler.
 * Every message is dropped while owner.pendingLoad is set. Codes 1005 and 1007 carry a ProductItem
 * in obj and a source id in arg1, code 1006 carries a Long progress value, and codes 1008 and 1009
 * carry a ProductItem. Any other code refreshes the whole list.
 */
package com.ixlalor.market.search;

import android.os.Handler;
import android.os.Message;

import com.ixlalor.market.model.ProductItem;

class SearchListHandler extends Handler {
    final SearchResultController owner;

    SearchListHandler(SearchResultController c) {
        owner = c;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
            case 1007:
                if (owner.pendingLoad) {
                    return;
                }
                if (msg.obj != null) {
                    ProductItem item = (ProductItem) msg.obj;
                    int sourceId = msg.arg1;
                    owner.refreshRecommendState(item, sourceId);
                }
                break;
            case 1006:
                if (owner.pendingLoad) {
                    return;
                }
                if (msg.obj != null) {
                    // obj must be a Long here; any other type fails the cast.
                    long progress = (Long) msg.obj;
                    owner.updateRecommendDownload(progress);
                }
                break;
            case 1008:
                if (owner.pendingLoad) {
                    return;
                }
                if (msg.obj != null) {
                    ProductItem item = (ProductItem) msg.obj;
                    owner.refreshDownloadItem(item);
                }
                break;
            case 1009:
                if (owner.pendingLoad) {
                    return;
                }
                if (msg.obj != null) {
                    ProductItem item = (ProductItem) msg.obj;
                    owner.refreshItemState(item);
                }
                break;
            default:
                // Clears every queued callback and message first, even when the refresh is then
                // skipped for a pending load, so a burst of queued updates ends in a single
                // notifyDataSetChanged.
                owner.handler.removeCallbacksAndMessages(null);
                if (owner.pendingLoad) {
                    return;
                }
                if (owner.adapter != null) {
                    owner.adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
