package com.nearme.mcs.alarm;

import android.app.PendingIntent;
import android.content.Context;

/**
 * One queued alarm of AlarmScheduler: filled by addAlarm, drained and persisted by saveAlarms.
 */
final class AlarmRequest {
    final AlarmScheduler scheduler;
    Context context;
    int type;
    long delayMillis;
    long intervalMillis;
    PendingIntent pendingIntent;
    int reqCode;
    int opType;

    AlarmRequest(AlarmScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public final String toString() {
        return "AlarmRequest{type=" + type + ", delayMillis=" + delayMillis + ", intervalMillis=" + intervalMillis
                + ", reqCode=" + reqCode + ", opType=" + opType + "}";
    }
}
