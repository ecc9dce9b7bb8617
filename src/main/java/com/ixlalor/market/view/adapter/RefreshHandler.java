/*
 * Handler that answers every message, whatever its content, with notifyDataSetChanged on the
 * adapter it was given.
 */
package com.ixlalor.market.view.adapter;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final BaseItemAdapter adapter;

    RefreshHandler(BaseItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        adapter.notifyDataSetChanged();
    }
}
