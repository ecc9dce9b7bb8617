/*
 * Lets other code schedule loadRemoteData on the fragment by sending messages; the no-argument
 * Handler constructor binds it to the Looper of the creating thread.
 */
package com.ixlalor.market.recommend;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

    final RecommendFragment owner;

    RefreshHandler(RecommendFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // every message triggers a reload
        switch (msg.what) {
            default:
                owner.loadRemoteData();
                break;
        }
    }
}
