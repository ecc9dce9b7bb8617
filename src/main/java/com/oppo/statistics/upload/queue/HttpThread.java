/*
 * Runs upload jobs on one shared background looper thread. Callers pass a type number to
 * enqueueUpload, which queues it on a singleton created on demand; the base queue drops a number
 * that is already waiting. processItem then maps each number to one RecordUploader call. After two
 * idle minutes the base class quits the looper, and onQuit clears the singleton so the next
 * enqueue builds a fresh thread.
 */
package com.oppo.statistics.upload.queue;

import android.content.Context;

import com.oppo.statistics.util.Logger;
import com.oppo.statistics.upload2.RecordUploader;

public class HttpThread extends QueueThread<Integer> {

    private Context context;
    private static volatile HttpThread instance;
    private static Object lock = new Object();
    private RecordUploader uploader = new RecordUploader();

    private HttpThread(Context context) {
        super("HttpThread");
        this.context = context;
    }

    /**
     * Replaces a missing or stopped instance and starts it while holding lock, so two callers
     * cannot create two threads. The application context is stored instead of the caller's
     * context.
     */
    private static HttpThread getInstance(Context context) {
        synchronized (lock) {
            if (instance == null || instance.isStopped()) {
                Context appCtx = context.getApplicationContext();
                instance = new HttpThread(appCtx);
                instance.start();
            }
            return instance;
        }
    }

    public static void enqueueUpload(Context context, Integer typeId, long delay) {
        try {
            getInstance(context).submit(typeId, delay);
        } catch (IllegalThreadStateException e) {
            getInstance(context).submit(typeId, delay);//重新获取对象
        }
    }

    @Override
    protected long getDelayMillis() {
        // This delay is read by MessageCallback to schedule the idle check after the queue drains.
        return 2 * 60 * 1000;//2分钟不活动将退出队列
    }

    @Override
    protected void processItem(Integer item) {
        if (item != null) {
            uploadByType(item);//上传
        }
    }

    @Override
    protected void onQuit() {
        super.onQuit();
        // instance is cleared only if it still points here, so a newer thread created after this
        // one stopped is not erased.
        context = null;
        synchronized (lock) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /**
     * Numbers 1 to 9 each select one uploader method, and any other value does nothing. Exceptions
     * from the uploader are logged and swallowed so the looper thread keeps running.
     */
    public void uploadByType(Integer typeId) {
        try {
            switch (typeId) {
                case 1:
                    uploader.uploadAppStart(context);
                    break;

                case 2:
                    uploader.uploadCustomRecords(context);
                    break;

                case 3:
                    uploader.uploadErrorRecords(context);
                    break;

                case 4:
                    uploader.uploadEventRecords(context);
                    break;

                case 5:
                    uploader.uploadSessionRecords(context);
                    break;

                case 6:
                    uploader.saveSystemInfo(context);
                    break;

                case 7:
                    uploader.uploadLocationRecords(context);
                    break;

                case 8:
                    uploader.uploadCounterRecords(context);
                    break;

                case 9:
                    uploader.uploadAppStartRecords(context);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.error("NearMeStatistics_20151023_001", e);
        }
    }
}
