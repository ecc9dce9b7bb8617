/*
 * Decides when stored records are sent by posting type numbers to HttpThread. If the record's type
 * is in the timely list, it is queued on every new record. Once the configured period has passed
 * since the last batch, every gap and timely type is queued and the batch time is saved.
 */
package com.oppo.statistics.upload2;

import android.content.Context;

import com.oppo.statistics.model.LogRecord;
import com.oppo.statistics.util.Logger;
import com.oppo.statistics.storage.SettingsStore;
import com.oppo.statistics.upload.queue.HttpThread;

import java.util.List;

/**
 * 数据上传调度
 */
public class UploadDispatcher {

    private static long intervalMillis;

    /**
     * 对数据库中已保存的记录进行上传
     *
     * @param context
     * @param record
     */
    public static void uploadRecord(Context context, LogRecord record) {
        // The setting is in seconds; for example, 30 becomes a 30000 ms delay before the
        // HttpThread work message. The field is reset to 0 at the end of the call.
        intervalMillis = SettingsStore.getUploadDelayTime(context) * 1000L;
        int typeId = record.getTypeId();
        if (UploadStrategy.isTimelyUpload(context, typeId)) {
            Logger.info("NearMeStatistics_20151023_001", "uploadRecord:upload timely.");
            HttpThread.enqueueUpload(context, typeId, intervalMillis);
        }
        long lastTime = SettingsStore.getDataUploadTime(context);
        long currentTime = System.currentTimeMillis();
        long gap = currentTime - lastTime;
        // The period setting is in minutes; for example, 60 gives 3600000 ms, and a gap equal to
        // the period already triggers the batch.
        long period = UploadStrategy.getUploadPeriod(context) * 60000L;

        Logger.info("NearMeStatistics_20151023_001", "uploadRecord--type:" + typeId + ",gap:" + gap + ",period:" + period + ",gap>=period:" + (gap >= period));
        if (gap >= period) {
            // The time is saved before queueing, so records arriving right after this one skip the
            // batch. A timely type queued above is dropped by HttpThread's duplicate check if it
            // is still pending.
            SettingsStore.setDataUploadTime(context, currentTime);
            List<Integer> gapList = UploadStrategy.getGapUploadList(context);
            uploadTypes(context, gapList, intervalMillis);
            List<Integer> timelyList = UploadStrategy.getTimelyUploadList(context);
            uploadTypes(context, timelyList, intervalMillis);
        }
        intervalMillis = 0;
    }


    private static void uploadTypes(Context context, List<Integer> list, long interLastMillis) {
        if (list != null && list.size() > 0)
            for (Integer typeId : list) {
                HttpThread.enqueueUpload(context, typeId, interLastMillis);
            }
    }
}
