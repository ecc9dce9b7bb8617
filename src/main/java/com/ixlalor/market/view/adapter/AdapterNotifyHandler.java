/*
 * Lets a message posted from any thread make the owning ProductGridAdapter call
 * notifyDataSetChanged on this handler's looper thread, whatever the message holds.
 */
package com.ixlalor.market.view.adapter;

import android.os.Handler;
import android.os.Message;

class AdapterNotifyHandler extends Handler {
    final ProductGridAdapter owner;

    AdapterNotifyHandler(ProductGridAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.notifyDataSetChanged();
    }
}
