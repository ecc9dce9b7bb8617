/*
 * Runs list updates posted to the fragment's listHandler: what 1003 appends buffered items, 1007
 * refreshes the adapter unless the list is flinging, and other codes are ignored.
 */
package com.ixlalor.market.fargment;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    final BaseListFragment fragment;

    MessageHandler(BaseListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1003:
                fragment.applyItems(false);
                break;
            case 1007:
                if (!fragment.isFlinging) {
                    fragment.refreshAdapter();
                }
                break;
            default:
                break;
        }
    }
}
