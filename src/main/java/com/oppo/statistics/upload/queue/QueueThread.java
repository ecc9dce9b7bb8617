/*
 * Generic HandlerThread that holds a de-duplicating FIFO of items and feeds them to processItem on
 * its own looper. submit adds an item and posts a delayed work message, MessageCallback drains the
 * queue and then posts an idle check, and quitIfIdle stops the looper if the queue is still empty.
 * start must run before submit because it creates the handler. Once stopped, the thread refuses
 * new items with IllegalThreadStateException.
 */
package com.oppo.statistics.upload.queue;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.LinkedList;
import java.util.Queue;

public abstract class QueueThread<T> extends HandlerThread {

    private Object queueLock = new Object();
    private Queue<T> queue = new LinkedList<T>();
    private volatile boolean stopped;
    private Object stateLock = new Object();
    Handler handler;
    private Handler.Callback callback = new MessageCallback(this);

    protected QueueThread(String name) {
        super(name);
    }

    private void setStopped(boolean stopped) {
        synchronized (stateLock) {
            this.stopped = stopped;
        }
    }

    private boolean enqueue(T t) {
        synchronized (queueLock) {
            // Null items and items equal to one already waiting are rejected, so for example
            // submitting type 4 twice before a drain yields one upload.
            if (t != null && !queue.contains(t)) {
                return queue.offer(t);
            }
            return false;
        }
    }

    final boolean hasPending() {
        synchronized (queueLock) {
            return queue != null && !queue.isEmpty();
        }
    }

    final T pollItem() {
        synchronized (queueLock) {
            if (queue != null && !queue.isEmpty()) {
                return queue.poll();
            }
            return null;
        }
    }

    /**
     * Synchronized with submit, so an item cannot be added between the empty check and the quit.
     * stopped is set first, so any later submit throws instead of posting to a dead looper.
     */
    final synchronized void quitIfIdle() {
        if (!isStopped() && !hasPending()) {
            Looper looper = getLooper();
            if (looper != null) {
                setStopped(true);
                looper.quit();
                onQuit();
            }
        }
    }

    protected abstract long getDelayMillis();

    protected abstract void processItem(T item);

    public synchronized void submit(T t, long delay) {
        if (isStopped()) {
            throw new IllegalThreadStateException("Thread has died.");
        }
        if (enqueue(t)) {
            // 移除无工作状态判断
            if (handler.hasMessages(MessageCallback.MSG_IDLE)) {
                handler.removeMessages(MessageCallback.MSG_IDLE);
            }
            // 启动工作状态
            if (!handler.hasMessages(MessageCallback.MSG_WORK)) {
                handler.sendEmptyMessageDelayed(MessageCallback.MSG_WORK, delay);
            }
        }
    }

    protected void onQuit() {

    }

    @Override
    public synchronized void start() {
        super.start();
        // getLooper blocks until the new thread has prepared its looper, so the handler exists
        // when start returns.
        Looper looper = getLooper();
        handler = new Handler(looper, callback);
    }

    public boolean isStopped() {
        synchronized (stateLock) {
            return stopped;
        }
    }

}
