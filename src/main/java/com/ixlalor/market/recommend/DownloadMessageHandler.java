/*
 * Refreshes one list row on download messages: for codes 1005 and 1006 with a Long id in obj, it
 * passes the id and arg1 to the fragment's updateItemViewById.
 */
package com.ixlalor.market.recommend;

import android.os.Handler;
import android.os.Message;

class DownloadMessageHandler extends Handler {

    final RecommendFragment owner;

    DownloadMessageHandler(RecommendFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1006:
            case 1005:
                // Messages are dropped while the list is flinging; other codes are ignored.
                if (!owner.isFlinging && msg.obj != null) {
                    long id = (Long) msg.obj;
                    int result = msg.arg1;
                    owner.updateItemViewById(id, result);
                }
                break;

            default:
                break;
        }
    }
}
