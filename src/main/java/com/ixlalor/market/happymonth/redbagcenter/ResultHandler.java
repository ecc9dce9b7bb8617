/*
 * Handles messages for the fragment. Message 1000 gives the adapter the merged product list,
 * refreshes it and shows the content. Any other message refreshes the adapter, unless the list is
 * flinging, in which case nothing happens until updateContent clears the flag.
 */
package com.ixlalor.market.happymonth.redbagcenter;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
    final RedBagCenterFragment fragment;

    ResultHandler(RedBagCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1000:
            fragment.adapter.setData(fragment.redBagData.productList);
            fragment.refreshAdapter();
            fragment.showContent();
            break;
        default:
            if (fragment.flinging)
                return;
            fragment.refreshAdapter();
            break;
        }
    }

}
