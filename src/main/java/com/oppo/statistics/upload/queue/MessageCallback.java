/*
 * Handles the two messages posted to each QueueThread's handler on its looper. A work message
 * drains the whole queue into processItem, and an idle message asks the thread to quit if nothing
 * arrived in the meantime.
 */
package com.oppo.statistics.upload.queue;

import android.os.Handler;
import android.os.Message;

class MessageCallback implements Handler.Callback {

    static final int MSG_IDLE = 100;
    static final int MSG_WORK = 101;
    final QueueThread queueThread;

    MessageCallback(QueueThread queueThread) {
        this.queueThread = queueThread;
    }

    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        boolean handled = true;
        switch (what) {
            case MSG_IDLE:
                queueThread.quitIfIdle();
                break;
            case MSG_WORK:
                // 处理队列中所有待处理项,队列空时安排空闲检查
                while (queueThread.hasPending()) {
                    Object item = null;
                    try {
                        item = queueThread.pollItem();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (item != null) {
                        queueThread.processItem(item);
                    }
                    // The idle check is posted only on the pass that empties the queue, after
                    // getDelayMillis; a later submit removes it before it fires.
                    if (!queueThread.hasPending()) {
                        long delay = queueThread.getDelayMillis();
                        queueThread.handler.sendEmptyMessageDelayed(MSG_IDLE, delay);
                    }
                }
                break;
            default:
                // Returning false lets the Handler fall back to its own handleMessage for unknown
                // codes.
                handled = false;
                break;
        }
        return handled;
    }

}
