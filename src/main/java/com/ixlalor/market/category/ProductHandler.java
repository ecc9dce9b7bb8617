/*
 * Applies list updates for CategoryProductListFragment on this handler's thread. Message 1003
 * loads pageData's products into the adapter, refreshes it and shows content. Any other message
 * only refreshes the adapter, and is skipped while the list is flinging.
 */
package com.ixlalor.market.category;

import android.os.Handler;
import android.os.Message;

class ProductHandler extends Handler {
    final CategoryProductListFragment fragment;

    ProductHandler(CategoryProductListFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1003:
            this.fragment.adapter.setData(this.fragment.pageData.productList);
            this.fragment.refreshAdapter();
            this.fragment.showContent();
            return;
        default:
            if (this.fragment.flinging) {
                return;
            }
            this.fragment.refreshAdapter();
        }
    }
}
