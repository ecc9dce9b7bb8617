package com.nearme.mcs.task2;

import android.content.Context;

import com.nearme.mcs.alarm.AlarmScheduler;
import com.nearme.mcs.db.McsDataStore;
import com.nearme.mcs.entity.StatisticsEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferResponse;

import java.util.List;
import com.nearme.mcs.task3.BaseTask;
import com.nearme.mcs.task3.TaskExitCallback;
import com.nearme.mcs.util.McsLog;

/**
 * 统计上报的处理：上报成功后将已上报的状态标记并清除
 */
public final class StatisticsReportTask extends BaseTask {
    private static final String TAG = StatisticsReportTask.class.getSimpleName();

    public StatisticsReportTask(Context context, TaskExitCallback listener) {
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
                List statisticsEntities = McsDataStore.queryAllUnReportedStatistics(context);
                if (statisticsEntities != null) {
                    for (StatisticsEntity statisticsEntity : (List<StatisticsEntity>) statisticsEntities) {
                        McsDataStore.setStatisticsEntityReported(context, statisticsEntity.getMsgId(), statisticsEntity.getStatus());
                    }
                }
                McsDataStore.deleteAllReportedStatisticsEntity(context);
            } else {
                McsLog.logError(TAG, "statistics response is null");
            }
        } finally {
            runningCount--;
        }
    }

    /**
     * 无网络或存储卡时按默认间隔再次上报
     */
    @Override
    public final void onFailure() {
        AlarmScheduler.getInstance().scheduleStatisticsReportAfter(context, Long.MIN_VALUE);
    }
}
