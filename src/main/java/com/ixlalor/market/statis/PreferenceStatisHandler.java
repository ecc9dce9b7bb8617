/*
 * Runs the preference statistics work on the task's looper. It either reports a changed preference
 * and re-plans the daily check, or performs the daily check itself.
 */
package com.ixlalor.market.statis;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PreferenceStatisHandler extends Handler {

    final PreferenceStatisTask task;

    PreferenceStatisHandler(PreferenceStatisTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case PreferenceStatisTask.MSG_PREFERENCE_CHANGED:
            String key = (String) msg.obj;
            // After a report, any pending delayed check is dropped and an immediate one is queued,
            // so the next delay is worked out again from the fresh change time.
            if (task.reportPreference(key)) {
                task.handler
                        .removeMessages(PreferenceStatisTask.MSG_SCHEDULE_UPDATE);
                task.handler
                        .sendEmptyMessage(PreferenceStatisTask.MSG_SCHEDULE_UPDATE);
            }
            break;
        case PreferenceStatisTask.MSG_SCHEDULE_UPDATE:
            task.scheduleUpdate();
            break;
        }
    }
}
