/*
 * Passes an exception log straight to StatisticsDao for storage, with no queue thread in between.
 */
package com.oppo.statistics.event;

import android.content.Context;

import com.oppo.statistics.model.ExceptionLog;
import com.oppo.statistics.storage.StatisticsDao;

public class RecordSaver
{
    public static void saveRecord(Context context, ExceptionLog exLog)
    {
        StatisticsDao.addException(context, exLog);
    }
}
