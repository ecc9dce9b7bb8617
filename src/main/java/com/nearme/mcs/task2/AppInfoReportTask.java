package com.nearme.mcs.task2;

import android.content.Context;

import com.nearme.mcs.proto.MCSProto$Transfer$TransferResponse;
import com.nearme.mcs.util.ConfigStore;
import com.nearme.mcs.task3.BaseTask;
import com.nearme.mcs.task3.TaskExitCallback;
import com.nearme.mcs.util.McsLog;

/**
 * 应用信息上报的处理：上报成功后不再需要上报
 */
public final class AppInfoReportTask extends BaseTask {
    private static final String TAG = AppInfoReportTask.class.getSimpleName();

    public AppInfoReportTask(Context context, TaskExitCallback listener) {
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
                ConfigStore.setNeedReportAppInfo(false);
            } else {
                McsLog.logError(TAG, "app info response is null");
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
        McsLog.logError(TAG, "report app info failed, needReportAppInfo:" + ConfigStore.isNeedReportAppInfo());
    }
}
