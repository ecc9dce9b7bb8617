/*
 * Stores statistics records on a shared background thread and then hands each one to
 * UploadDispatcher. submitRecord skips the record when the app id is in the excluded list.
 * Otherwise it queues the record with no delay on a singleton created on demand. processItem
 * stores the record through StatisticsDao by type, then asks for an upload unless the type is 5.
 * The thread quits after three idle minutes, and onQuit clears the singleton so the next submit
 * starts a new one.
 */
package com.oppo.statistics.upload.queue;

import android.content.Context;

import com.oppo.statistics.model.AppLog;
import com.oppo.statistics.model.AppStart;
import com.oppo.statistics.model.BaseEvent;
import com.oppo.statistics.model.DownloadAction;
import com.oppo.statistics.model.LocationRecord;
import com.oppo.statistics.model.LogRecord;
import com.oppo.statistics.model.PageVisit;
import com.oppo.statistics.model.UserAction;
import com.oppo.statistics.util.Logger;
import com.oppo.statistics.storage.StatisticsDao;
import com.oppo.statistics.upload2.UploadDispatcher;
import com.oppo.statistics.upload2.UploadStrategy;

public class RecordThread extends QueueThread<LogRecord> {

    private Context context;
    private static volatile RecordThread instance;
    private static Object lock = new Object();

    private RecordThread(Context context) {
        super("RecordThread");
        this.context = context;
    }

    /**
     * A missing or stopped instance is replaced and started while holding lock, using the
     * application context.
     */
    private static RecordThread getInstance(Context context) {
        synchronized (lock) {
            if (instance == null || instance.isStopped()) {
                Context appCtx = context.getApplicationContext();
                instance = new RecordThread(appCtx);
                instance.start();
            }
            return instance;
        }
    }

    public static void submitRecord(Context context, LogRecord record) {
        boolean isListed = UploadStrategy.isCurrentDeviceListed(context);
        if (!isListed) {
            try {
                getInstance(context).submit(record, 0);
            } catch (IllegalThreadStateException e) {
                getInstance(context).submit(record, 0);
            }
        }
    }

    private void storeRecord(Context context, LogRecord record) throws Exception {
        // Each type number implies the record's concrete class, and a mismatch throws
        // ClassCastException, which processItem logs. Types 5 and 6 and unknown types store
        // nothing.
        switch (record.getTypeId()) {
            case 1:
                AppStart s = (AppStart) record;
                StatisticsDao.addAppStart(context, s.getSsoid(), s.getStartTime());
                break;
            case 2:
                UserAction u = (UserAction) record;
                StatisticsDao.addUserAction(context, u.getActionCode(), u.getActionTime(), u.getActionAmount());
                break;
            case 3:
                StatisticsDao.addPageVisit(context, (PageVisit) record);
                break;
            case 4:
                StatisticsDao.addAppLog(context, (AppLog) record);
                break;
            case 7:
                StatisticsDao.addSpecialAppStart(context, (LocationRecord) record);
                break;
            case 8://DownloadAction
                StatisticsDao.addDownloadAction(context, (DownloadAction) record);
                break;
            case 9://BaseEvent
                StatisticsDao.addBaseEvent(context, (BaseEvent) record);
                break;
            default:
                break;
        }

    }

    @Override
    protected long getDelayMillis() {
        // Waits 180000 ms with an empty queue before the idle check quits this thread.
        return 3 * 60 * 1000;
    }

    @Override
    protected void processItem(LogRecord item) {
        // 存储数据,启动上传任务
        if (item != null) {
            try {
                storeRecord(context, item);
            } catch (Exception e) {
                Logger.error("NearMeStatistics_20151023_001", e);
            }
            // The upload request still runs when storing failed, because that exception is caught
            // above.
            if (5 != item.getTypeId()) {
                // 对数据库中已保存的记录进行上传
                UploadDispatcher.uploadRecord(context, item);
            }
        }
    }

    @Override
    protected void onQuit() {
        super.onQuit();
        // instance is cleared only if it still points here, so a replacement thread is left alone.
        context = null;
        synchronized (lock) {
            if (instance == this) {
                instance = null;
            }
        }
    }

}
