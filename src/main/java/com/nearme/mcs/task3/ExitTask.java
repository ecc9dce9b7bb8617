/*
 * Runnable that TaskManager queues once no task is pending or active. If external storage is
 * mounted, it saves the scheduler's alarms, reloads the sorted alarm events from the data store
 * and sets them again; otherwise it only logs an error. Whatever happens, it finally asks
 * TaskManager to stop the service if it is still idle.
 */
package com.nearme.mcs.task3;

import com.nearme.mcs.alarm.AlarmScheduler;
import com.nearme.mcs.db.McsDataStore;
import com.nearme.mcs.util.FileUtil;
import com.nearme.mcs.util.McsLog;

import java.util.List;

final class ExitTask implements Runnable {
    final TaskManager manager;

    ExitTask(TaskManager manager) {
        this.manager = manager;
    }

    public final void run() {
        McsLog.noOpInit();

        try {
            if (FileUtil.isExternalStorageMounted()) {
                AlarmScheduler.getInstance().saveAlarms();
                List alarmEntityList = McsDataStore.queryAndSortAlarmEvents(TaskManager.mContext);
                new StringBuilder("needSetAlarmEntityList:").append(alarmEntityList);
                McsLog.noOpInit();
                AlarmScheduler.getInstance().setAlarms(TaskManager.mContext, alarmEntityList);
                McsLog.noOpInit();
            } else {
                McsLog.logError(TaskManager.tag, "sd card is not mounted!do exit");
            }
        } catch (Exception e) {
            McsLog.logErrorWithThrowable(TaskManager.tag, "finish execute do exit exp! ", e);
        } finally {
            // Runs even after an exception, so the stop check always happens. stopServiceIfIdle
            // rechecks both maps under the manager's lock before stopping.
            this.manager.stopServiceIfIdle();
        }

    }
}
