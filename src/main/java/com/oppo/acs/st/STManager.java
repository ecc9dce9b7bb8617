package com.oppo.acs.st;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Entry point of the ad statistics (ACS ST) module. All work runs in order on one worker thread:
 * init, each reported event, and the final flush on exit.
 */
public final class STManager {

    public static final String TAG = "STManager";

    /**
     * Held by the exit waiter; the finish runnable notifies it once the last events are sent.
     */
    static final Object exitLock = new Object();
    /**
     * Set while a release is queued, so only one runs at a time.
     */
    static final AtomicBoolean releasing = new AtomicBoolean(false);

    private static final STManager instance = new STManager();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /**
     * Told when the exit work is done; isLastExit is always true.
     */
    public interface ExitListener {
        void onFinish(boolean isLastExit);
    }

    /**
     * Told whether an event was stored for upload.
     */
    public interface EventListener {
        void onEventSaved(boolean saved);
    }

    private STManager() {
    }

    public static STManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        worker.execute(new InitRunnable(this, context.getApplicationContext()));
    }

    public void onEvent(Context context, String eventId, Map map) {
        onEvent(context, eventId, map, null);
    }

    /**
     * The event id travels in the map under "eventId".
     */
    public void onEvent(Context context, String eventId, Map map, EventListener listener) {
        map.put("eventId", eventId);
        worker.execute(new ReportEventRunnable(this, context.getApplicationContext(), map, listener));
    }

    /**
     * Sends what is cached, then tells the listener, waiting at most one second for the upload.
     */
    public void onExit(Context context, ExitListener listener) {
        new Thread(new ExitWaitRunnable(this, listener), "acs_st_exit").start();
        worker.execute(new FinishNotifyRunnable(this, context.getApplicationContext()));
    }

    public void release(Context context) {
        if (releasing.compareAndSet(false, true)) {
            worker.execute(new ReleaseRunnable(this, context.getApplicationContext()));
        }
    }
}
