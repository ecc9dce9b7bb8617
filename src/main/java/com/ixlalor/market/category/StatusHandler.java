/*
 * Runs the status updates that ProductListFragment.onStatusChange posts. Messages 1005 and 1006
 * carry a ProductItem and its status and redraw that single row through updateDownloadProgress.
 * They are dropped when the item is missing or the host is flinging at delivery time. Every other
 * message refreshes the adapter and calls showContent.
 */
package com.ixlalor.market.category;

import android.os.Handler;
import android.os.Message;

import com.ixlalor.market.model.ProductItem;

class StatusHandler extends Handler {
    final ProductListFragment host;
    StatusHandler(ProductListFragment host){
        this.host = host;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
            case 1006:
                if (msg.obj == null) {
                    return;
                }
                // flinging is checked again at delivery because it may have changed since the
                // message was posted.
                if (this.host.flinging) {
                    return;
                }
                ProductItem item = (ProductItem) msg.obj;
                int what = msg.arg1;
                this.host.updateDownloadProgress(item, what);

                break;
            default:
                this.host.getAdapter().notifyDataSetChanged();
                this.host.showContent();
                break;
        }

    }
}
