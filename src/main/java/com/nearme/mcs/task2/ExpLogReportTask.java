package com.nearme.mcs.task2;

import android.content.Context;

import com.nearme.mcs.db.McsDataStore;
import com.nearme.mcs.entity.ExpLogEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferResponse;
import com.nearme.mcs.util.ConfigStore;

import java.util.List;
import com.nearme.mcs.task3.BaseTask;
import com.nearme.mcs.task3.TaskExitCallback;
import com.nearme.mcs.util.McsLog;

/**
 * 异常日志上报的处理：详细日志上报后删除，简要日志上报后次数清零
 */
public final class ExpLogReportTask extends BaseTask {
    private static final String TAG = ExpLogReportTask.class.getSimpleName();

    public ExpLogReportTask(Context context, TaskExitCallback listener) {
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
                if (ConfigStore.isNeedReportDetailExpLog()) {
                    List expLogEntities = McsDataStore.queryAllExpLog(context);
                    if (expLogEntities != null) {
                        for (ExpLogEntity expLogEntity : (List<ExpLogEntity>) expLogEntities) {
                            McsDataStore.deleteExpLogById(context, expLogEntity.getExpId(), expLogEntity.getExpDes());
                        }
                    }
                    ConfigStore.setNeedReportDetailExpLog(false);
                } else {
                    List expLogEntities = McsDataStore.queryAllValidExpLog(context);
                    if (expLogEntities != null) {
                        for (ExpLogEntity expLogEntity : (List<ExpLogEntity>) expLogEntities) {
                            McsDataStore.setExpLogCountZeroByIdAndDesc(context, expLogEntity.getExpId(), expLogEntity.getExpDes());
                        }
                    }
                }
                ConfigStore.setNeedReportExpLog(false);
            } else {
                McsLog.logError(TAG, "exp log response is null");
            }
        } finally {
            runningCount--;
        }
    }

    /**
     * 需要上报的标记保留，下次联网时再上报
     */
    @Override
    public final void onFailure() {
        McsLog.logError(TAG, "report exp log failed, needReportExpLog:" + ConfigStore.isNeedReportExpLog());
    }
}
