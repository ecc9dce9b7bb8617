/*
 * Main-thread handler for the ringtone list. A catalog-refresh message merges a newly loaded page
 * into the activity's product page and sets up paging. Any other message redraws the list, or only
 * marks the redraw as pending while the user scrolls.
 */
package com.ixlalor.market.activity;

import android.os.Handler;
import android.os.Message;

import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.util.ProductViewHelper;

class RingtoneListHandler extends Handler {

    final RingtoneListActivity activity;

    RingtoneListHandler(final RingtoneListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case RingtoneListActivity.UI_HANDLER_REFRESH_CATALOG:
                ProductCatalog newPage = (ProductCatalog) msg.obj;
                if (newPage != null) {
                    // A page shown from cache is dropped on the first live page, so cached items
                    // are not merged with live ones.
                    if (activity.fromCache) {
                        activity.fromCache = false;
                        activity.productPage = new ProductCatalog();
                    }
                    activity.loadingMore = false;
                    ProductViewHelper.showNoFooter(activity);
                    if(newPage != null) {
                        activity.mergeProductPage(activity.productPage, newPage);
                    }
                    // Example: if the merged page has index 2 and more pages exist, the next
                    // request uses pageIndex 3 and the loading footer is shown.
                    if (activity.hasNextPage()) {
                        activity.pageIndex = activity.productPage.index + 1;
                        ProductViewHelper.showFooterLoading(activity);
                    }
                    // An empty merged list calls showContent instead of refreshList.
                    if (activity.productPage.productList.size() == 0) {
                        activity.showContent();
                        break;
                    }
                    activity.refreshList();
                    break;
                }
                // A null page only redraws the current list; paging state and the footer stay as
                // they were.
                activity.refreshList();
                break;
            default:
                // While scrolling, the refresh is recorded in pendingRefresh instead of being run
                // now.
                if (activity.scrolling) {
                    activity.pendingRefresh = true;
                    break;
                }
                activity.pendingRefresh = false;
                activity.refreshList();
                break;
        }
    }
}
