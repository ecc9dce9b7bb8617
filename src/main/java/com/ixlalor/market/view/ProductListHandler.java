/*
 * Applies queued download-status row updates on the owner's list, treating messages 1005 and 1006
 * the same way. While the owner is paused, only pendingRefresh is set. Otherwise the flag is
 * cleared and the row for the pid in obj is redrawn with the status in arg1.
 */
package com.ixlalor.market.view;

import android.os.Handler;
import android.os.Message;

class ProductListHandler extends Handler {
    final ProductListController owner;

    ProductListHandler(ProductListController owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1005: // update view
                if (owner.paused) {
                    owner.pendingRefresh = true;
                } else {
                    owner.pendingRefresh = false;
                    // A message without obj only clears the flag.
                    if (msg.obj != null) {
                        final long pid = (Long) msg.obj;
                        int state = msg.arg1;
                        owner.updateDownloadByPid(pid, state);
                    }
                }
                break;
            case 1006:
            {
                if (owner.paused) {
                    owner.pendingRefresh = true;
                } else {
                    owner.pendingRefresh = false;

                    if (msg.obj != null) {
                        final long pid = (Long) msg.obj;
                        int state = msg.arg1;
                        owner.updateDownloadByPid(pid, state);
                    }
                }
                break;
            }
            default:
                break;
        }

    }
}
