package com.nearme.mcs.task2;

import android.content.Context;

import com.nearme.mcs.alarm.AlarmScheduler;
import com.nearme.mcs.db.McsDataStore;
import com.nearme.mcs.entity.HolidayEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$Holiday;
import com.nearme.mcs.proto.MCSProto$Transfer$ResponseEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferResponse;
import com.nearme.mcs.util.ConfigStore;
import com.nearme.mcs.util.McsUtils;
import com.nearme.mcs.task3.BaseTask;
import com.nearme.mcs.task3.TaskExitCallback;
import com.nearme.mcs.util.McsLog;

/**
 * 策略请求的处理：保存退避策略与节假日，并为每个节假日与下次策略请求设定时
 */
public final class RecessionStrategyTask extends BaseTask {
    private static final String TAG = RecessionStrategyTask.class.getSimpleName();

    public RecessionStrategyTask(Context context, TaskExitCallback listener) {
        super(context, listener);
    }

    @Override
    public final void prepare() {
        runningCount++;
        new StringBuilder("prepare running:").append(runningCount);
        McsLog.noOpInit();
    }

    @Override
    public final void execute(Object obj, int requestId) {
        try {
            MCSProto$Transfer$TransferResponse response = (MCSProto$Transfer$TransferResponse) obj;
            if (response != null && response.hasResponseEntity()) {
                MCSProto$Transfer$ResponseEntity entity = response.getResponseEntity();
                ConfigStore.setRecessionStrategy(entity.getNeedNextTimes(), entity.getPullStategyDelayDays(),
                        System.currentTimeMillis(), entity.getPullMsgDelayHour(), entity.getPingMaxTimes(), entity.getPingPeriod());
                ConfigStore.setNeedReportExpLog(entity.getNeedReportExpLog());
                for (MCSProto$Transfer$Holiday holiday : (java.util.List<MCSProto$Transfer$Holiday>) entity.getHolidaysList()) {
                    HolidayEntity holidayEntity = new HolidayEntity();
                    holidayEntity.setLocalId(McsUtils.buildRequestCode(holiday.getDate()));
                    holidayEntity.setDate(holiday.getDate());
                    holidayEntity.setDeadline(holiday.getDeadline());
                    holidayEntity.setSetTime(System.currentTimeMillis());
                    if (McsDataStore.insertHoliday(context, holidayEntity)) {
                        AlarmScheduler.getInstance().scheduleHolidayPull(context, holidayEntity);
                    }
                }
            } else {
                McsLog.logError(TAG, "strategy response is null");
            }
        } finally {
            AlarmScheduler.getInstance().schedulePullStrategy(context, Long.MIN_VALUE);
            runningCount--;
        }
    }

    /**
     * 无网络或存储卡时按默认间隔再次请求策略
     */
    @Override
    public final void onFailure() {
        AlarmScheduler.getInstance().schedulePullStrategy(context, Long.MIN_VALUE);
    }
}
