/*
 * Collects alarm requests in memory and then persists them in one batch. Each schedule method
 * works out a delay and builds a PendingIntent with McsUtils.buildAlarmIntent(context, opType,
 * reqCode); if the intent is non-null, it queues an AlarmRequest through addAlarm. Nothing is
 * stored until saveAlarms drains the queue into McsUtils.saveAlarmEntity, so saveAlarms has to be
 * called after scheduling. setAlarms and cancelAlarms work separately on lists of AlarmEventEntity
 * objects, arming or cancelling the matching PendingIntents.
 */
package com.nearme.mcs.alarm;

import android.app.PendingIntent;
import android.content.Context;

import com.nearme.mcs.entity.AlarmEventEntity;
import com.nearme.mcs.entity.HolidayEntity;
import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.util.ConfigStore;
import com.nearme.mcs.util.McsLog;
import com.nearme.mcs.util.McsUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class AlarmScheduler {
    /**
     * TAG
     */
    private static final String TAG = AlarmScheduler.class.getSimpleName();

    /**
     * Raw FIFO of AlarmRequest objects, filled by addAlarm and emptied by saveAlarms, so requests
     * are saved in the order they were scheduled.
     */
    private final Queue alarmQueue = new LinkedList();

    /**
     * sInstance
     */
    private static AlarmScheduler sInstance;

    private AlarmScheduler() {
    }

    /**
     * get AlarmScheduler
     * @return AlarmScheduler
     */
    public static AlarmScheduler getInstance() {
        if (sInstance == null) {
            sInstance = new AlarmScheduler();
        }

        return sInstance;
    }

    /**
     * The parameters come in the order reqCode then opType, the reverse of
     * buildAlarmIntent(context, opType, reqCode). Each caller passes the same pair to both, so the
     * saved entity matches its intent. The interval is stored as given and only turned into an end
     * time in saveAlarms.
     */
    private void addAlarm(Context context, long delayTimeMil, long intervalMils, PendingIntent intent, int reqCode, int opType) {
        AlarmRequest request = new AlarmRequest(this);
        request.context = context;
        request.type = 3;
        request.delayMillis = delayTimeMil;
        request.intervalMillis = intervalMils;
        request.pendingIntent = intent;
        request.reqCode = reqCode;
        request.opType = opType;
        this.alarmQueue.offer(request);
    }

    /**
     * cancel Alarms
     * @param context Context
     * @param alarmList AlarmEventEntity List
     * @return whether cancel alarms
     */
    public static boolean cancelAlarms(Context context, List alarmList) {
        // Each entity's intent is rebuilt from its opType and reqCode, the same pair used when it
        // was scheduled, and then cancelled. An empty list does nothing, and the method always
        // returns true.
        for (AlarmEventEntity alarm : (List<AlarmEventEntity>) alarmList) {
            new StringBuilder("cancelAlarm alarm: ").append(alarm);
            McsLog.noOpInit();
            McsUtils.cancelPendingAlarm(context,
                    McsUtils.buildAlarmIntent(context, alarm.getOpType(), alarm.getReqCode()));
        }

        return true;
    }


    /**
     * schedule Statistics Report
     * @param context Context
     */
    public final void scheduleStatisticsReport(Context context) {
        StringBuilder logBuilder = new StringBuilder("PullNextTime:report statistics delayTimeMil:");
        logBuilder.append(McsUtils.formatTime(McsUtils.currentTimeMillis() + 20000L));
        McsLog.noOpInit();
        // Fixed 20000 ms (20 second) delay with opType 6 and reqCode 4. The Long.MAX_VALUE
        // interval makes saveAlarms clamp the end time to Long.MAX_VALUE.
        PendingIntent pendingIntent = McsUtils.buildAlarmIntent(context, 6, 4);
        if (pendingIntent != null) {
            addAlarm(context, 20000L, Long.MAX_VALUE, pendingIntent, 4, 6);
        }
    }

    /**
     * schedule to pull messages
     * @param context Context
     * @param delayTimeMil delay Time Mil
     */
    public final void schedulePullMessages(Context context, long delayTimeMil) {
        boolean needPollingService = ConfigStore.isNeedNextTimes();
        McsLog.noOpInit();
        // When ConfigStore reports that no next pull is needed, the method returns without
        // queueing anything.
        if (needPollingService) {
            int spanTime = ConfigStore.getNextHours();
            // Long.MIN_VALUE is the caller's sentinel for the default delay:
            // computeDelayTime(context, 0) plus nextHours hours. Example: nextHours 24 adds 24 *
            // 3600000 = 86400000 ms, and the L suffix keeps that product in long arithmetic.
            if (Long.MIN_VALUE == delayTimeMil) {
                delayTimeMil = McsUtils.computeDelayTime(context, 0) + spanTime * 3600000L;
            }

            McsLog.noOpInit();

            StringBuilder logBuilder = new StringBuilder("PullNextTime:pull msg delayTimeMil:");
            logBuilder.append(McsUtils.formatTime(McsUtils.currentTimeMillis() + delayTimeMil));
            McsLog.noOpInit();
            PendingIntent pendingIntent = McsUtils.buildAlarmIntent(context, 1, 1);
            if (pendingIntent != null) {
                addAlarm(context, delayTimeMil, Long.MAX_VALUE, pendingIntent, 1, 1);
                return;
            }
        }
    }

    /**
     * schedule pull holiday
     * @param context Context
     * @param holidayEntity HolidayEntity
     */
    public final void scheduleHolidayPull(Context context, HolidayEntity holidayEntity) {
        if (holidayEntity != null) {
            long delayTimeHoliday = holidayEntity.getDeadline();
            McsLog.noOpInit();
            StringBuilder logBuilder = new StringBuilder("PullNextTime:before hash holiday delayTimeMil:");
            logBuilder.append(McsUtils.formatTime(McsUtils.currentTimeMillis() + delayTimeHoliday));
            McsLog.noOpInit();
            // The delay is the holiday deadline added to computeDelayTime(context, 10). The
            // holiday's local id is passed as reqCode together with opType 4.
            long intervalTime = McsUtils.computeDelayTime(context, 10) + delayTimeHoliday;
            McsLog.noOpInit();
            logBuilder = new StringBuilder("PullNextTime:after hash holiday delayTimeMil:");
            logBuilder.append(McsUtils.formatTime(McsUtils.currentTimeMillis() + intervalTime));
            McsLog.noOpInit();
            int holidayId = holidayEntity.getLocalId();
            McsLog.noOpInit();
            PendingIntent holidayPendingIntent = McsUtils.buildAlarmIntent(context, 4, holidayId);
            if (holidayPendingIntent == null) {
                return;
            }
            addAlarm(context, intervalTime, Long.MAX_VALUE, holidayPendingIntent, holidayId, 4);
            return;
        }
    }

    /**
     * schedule to push message
     * @param context Context
     * @param messageEntity MessageEntity
     */
    public final void scheduleMessagePush(Context context, MessageEntity messageEntity) {
        if (messageEntity != null) {
            long delayTimeMil = messageEntity.getStart();
            McsLog.noOpInit();
            StringBuilder logBuilder = new StringBuilder("PullNextTime:send msg to app delayTimeMil:");
            logBuilder.append(McsUtils.formatTime(McsUtils.currentTimeMillis() + delayTimeMil));
            McsLog.noOpInit();
            int reqCode = messageEntity.getRequestCode();
            McsLog.noOpInit();
            PendingIntent pendingIntent = McsUtils.buildAlarmIntent(context, 3, reqCode);
            if (pendingIntent != null) {
                // Unlike the other schedulers, this one uses the message expiry as the interval,
                // so the saved end time is trigger + expire. The message status is set to 1 only
                // when an intent could be built.
                addAlarm(context, delayTimeMil, messageEntity.getExpire(), pendingIntent, reqCode, 3);
                McsUtils.updateMessageStatus(context, messageEntity.getGlobalId(), 1);
            }
        }
    }

    /**
     * set Alarms
     * @param context Context
     * @param alarmList AlarmEventEntity List
     * @return whether set alarms
     */
    public final synchronized boolean setAlarms(Context context, List alarmList) {
        // Each alarm is armed 10000 ms after its stored deadline, with an intent rebuilt from its
        // opType and reqCode. The method shares the instance lock with saveAlarms and always
        // returns true.
        for (AlarmEventEntity alarm : (List<AlarmEventEntity>) alarmList) {
            new StringBuilder("setAlarm alarm:").append(alarm);
            McsLog.noOpInit();
            McsUtils.setAlarm(context, alarm.getDeadline() + 10000L,
                    McsUtils.buildAlarmIntent(context, alarm.getOpType(), alarm.getReqCode()));
        }
        return true;
    }

    /**
     * schedule pull strategy
     * @param context Context
     * @param delayTimeMil delay Time Mil
     */
    public final void schedulePullStrategy(Context context, long delayTimeMil) {
        int spanDays = ConfigStore.getStrategySpan();
        McsLog.noOpInit();
        if (Long.MIN_VALUE == delayTimeMil) {
            // Default used when the Long.MIN_VALUE sentinel is passed: computeDelayTime(context,
            // 12) plus the strategy span in days. Example: a span of 7 gives 7 * 86400000 =
            // 604800000 ms.
            delayTimeMil = McsUtils.computeDelayTime(context, 12) + spanDays * 24 * 60 * 60 * 1000L;
        }

        McsLog.noOpInit();

        StringBuilder logBuilder = new StringBuilder("PullNextTime:pull strategy delayTimeMil:");
        logBuilder.append(McsUtils.formatTime(McsUtils.currentTimeMillis() + delayTimeMil));
        McsLog.noOpInit();
        PendingIntent pendingIntent = McsUtils.buildAlarmIntent(context, 0, 0);
        if (pendingIntent != null) {
            addAlarm(context, delayTimeMil, Long.MAX_VALUE, pendingIntent, 0, 0);
            return;
        }
    }

    /**
     * save alarms
     * @return whether save alarms
     */
    public final synchronized boolean saveAlarms() {
        if (this.alarmQueue != null) {
            while (true) {
                // Delays count from the save time, not from when the request was queued. Each
                // request stores start (now), trigger (now + delay) and end (trigger + interval,
                // capped at Long.MAX_VALUE).
                AlarmRequest request = (AlarmRequest) this.alarmQueue.poll();
                if (request != null) {
                    long timeMillis = System.currentTimeMillis();
                    StringBuilder logBuilder = new StringBuilder("saveAlarm alarm:");
                    logBuilder.append(request);
                    McsLog.noOpInit();
                    long triggerMillis = request.delayMillis + timeMillis;
                    // Example: at time T with delay 20000 and interval Long.MAX_VALUE, the trigger
                    // T + 20000 exceeds Long.MAX_VALUE - Long.MAX_VALUE = 0, so the end is
                    // Long.MAX_VALUE. With an interval of 3600000 instead, the end is T + 20000 +
                    // 3600000.
                    long endMillis = (request.intervalMillis > 0 && triggerMillis > Long.MAX_VALUE - request.intervalMillis)
                            ? Long.MAX_VALUE : triggerMillis + request.intervalMillis;
                    McsUtils.saveAlarmEntity(request.context, request.reqCode, timeMillis,
                            triggerMillis, endMillis, request.opType);
                } else {
                    break;
                }
            }
        }
        // Always returns true; an empty queue ends the loop on the first poll.
        return true;
    }


    /**
     * schedule statistics report after a delay
     * @param context Context
     * @param delayTimeMil delay in milliseconds
     */
    public final void scheduleStatisticsReportAfter(Context context, long delayTimeMil) {
        if (Long.MIN_VALUE == delayTimeMil) {
            // The sentinel default here is computeDelayTime(context, 12) alone, with no span
            // added. This alarm uses opType 2 and reqCode 2, while scheduleStatisticsReport uses 6
            // and 4.
            delayTimeMil = McsUtils.computeDelayTime(context, 12);
        }

        McsLog.noOpInit();

        StringBuilder logBuilder = new StringBuilder("PullNextTime:report statistics delayTimeMil:");
        logBuilder.append(McsUtils.formatTime(McsUtils.currentTimeMillis() + delayTimeMil));
        McsLog.noOpInit();
        PendingIntent pendingIntent = McsUtils.buildAlarmIntent(context, 2, 2);
        if (pendingIntent != null) {
            addAlarm(context, delayTimeMil, Long.MAX_VALUE, pendingIntent, 2, 2);
        }
    }

    /**
     * schedule Db Update
     * @param context Context
     * @param delayTimeDbUpdate delay Time Db Update
     */
    public final void scheduleDbUpdate(Context context, long delayTimeDbUpdate) {
        if (Long.MIN_VALUE == delayTimeDbUpdate) {
            // 604800000 ms is seven days (7 * 24 * 3600 * 1000), added to
            // computeDelayTime(context, 1) when the sentinel is passed. The alarm uses opType 5
            // with reqCode 3.
            delayTimeDbUpdate = McsUtils.computeDelayTime(context, 1) + 604800000L;
        }

        McsLog.noOpInit();

        StringBuilder logBuilder = new StringBuilder("PullNextTime:update db delayTimeMil:");
        logBuilder.append(McsUtils.formatTime(McsUtils.currentTimeMillis() + delayTimeDbUpdate));
        McsLog.noOpInit();
        PendingIntent pendingIntent = McsUtils.buildAlarmIntent(context, 5, 3);
        if (pendingIntent != null) {
            addAlarm(context, delayTimeDbUpdate, Long.MAX_VALUE, pendingIntent, 3, 5);
        }
    }
}
