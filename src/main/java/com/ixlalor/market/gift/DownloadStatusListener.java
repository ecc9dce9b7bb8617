/*
 * Turns a download status callback for a product id into a single-row refresh. When the adapter is
 * not paused and that item's flat position is on screen, it posts message 10001 carrying the
 * position to the adapter's main-looper handler.
 */
package com.ixlalor.market.gift;

import android.os.Message;

import com.ixlalor.market.download.StatusChangeListener;

class DownloadStatusListener implements  StatusChangeListener{

    final GiftAdapter owner;

    DownloadStatusListener(GiftAdapter owner) {
        this.owner = owner;
    }

    public void onStatusChange(long id, int status, String message) {
        if (!owner.mPaused) {
            int findPositionForItemId = owner.findPositionForItemId(id);
            if (owner.isPositionVisible(findPositionForItemId)) {
                // Drops any pending refresh for the same row first, so a burst of status changes
                // collapses into one rebind.
                if (owner.mUiHandler.hasMessages(10001, Integer.valueOf(findPositionForItemId))) {
                    owner.mUiHandler.removeMessages(10001, Integer.valueOf(findPositionForItemId));
                }
                Message obtainMessage = owner.mUiHandler.obtainMessage(10001);
                obtainMessage.obj = Integer.valueOf(findPositionForItemId);
                obtainMessage.sendToTarget();
            }
        }
    }
}
