/*
 * Queues an upload request through HttpThread once at least a day has passed since the stored
 * config update time; otherwise it does nothing.
 */
package com.oppo.statistics.event;

import android.content.Context;

import com.oppo.statistics.storage.SettingsStore;
import com.oppo.statistics.upload.queue.HttpThread;

public class DailyReportChecker
{
    public static void checkDailyReport(Context context)
    {
        long configUpdate = SettingsStore.getConfigUpdateTime(context);

        // 如果距离配置信息最后一次更新时间大于1天
        if (System.currentTimeMillis() - configUpdate >= 24 * 3600 * 1000)
        {
            HttpThread.enqueueUpload(context, 6, 5000);
        }
    }
}
