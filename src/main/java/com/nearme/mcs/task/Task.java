package com.nearme.mcs.task;

import android.content.Context;
import android.os.Bundle;

import com.nearme.mcs.db.McsDataStore;
import com.nearme.mcs.task3.BaseTask;
import com.nearme.mcs.transfer.BaseTransfer;
import com.nearme.mcs.transfer.TransferFactory;
import com.nearme.mcs.util.FileUtil;
import com.nearme.mcs.util.McsLog;
import com.nearme.mcs.util.McsUtils;

/**
 * 一个待执行的任务：联网任务发送对应的传输请求并返回服务器的响应，NORMAL任务取出reqCode对应的消息。
 * 类型与reqCode相同的任务视为同一任务。
 */
public final class Task {
    private static final String TAG = Task.class.getSimpleName();
    private final TaskType type;
    Context context;
    private int reqCode;

    Task(TaskType type) {
        this.type = type;
    }

    public final void setParams(Context context, Integer reqCode) {
        setParams(context, reqCode, null);
    }

    public final void setParams(Context context, Integer reqCode, Bundle bundle) {
        this.context = context;
        this.reqCode = reqCode == null ? 0 : reqCode.intValue();
    }

    public final TaskType getType() {
        return type;
    }

    public final int getReqCode() {
        return reqCode;
    }

    /**
     * 需要存储卡；联网任务还需要网络
     */
    public final boolean canExecute() {
        if (context == null || !FileUtil.isExternalStorageMounted()) {
            return false;
        }
        return type.getTransferName() == null || McsUtils.isNetworkConnected(context);
    }

    public final Object execute() {
        if (type.getTransferName() == null) {
            return McsDataStore.queryMessageByLocalId(context, reqCode);
        }
        BaseTransfer transfer = TransferFactory.getInstance().createBean(type.getTransferName());
        if (transfer == null) {
            return null;
        }
        transfer.setContext(context);
        return transfer.sendRequest();
    }

    /**
     * 交给处理器，处理完后通知任务结束
     */
    public final void onResponse(Object result, int requestId, BaseTask handler) {
        try {
            handler.prepare();
            handler.execute(result, requestId);
        } catch (Exception e) {
            McsLog.logErrorWithThrowable(TAG, "onResponse " + this, e);
        } finally {
            if (handler.listener != null) {
                handler.listener.onTaskExit(this);
            }
        }
    }

    public final boolean equals(Object o) {
        if (!(o instanceof Task)) {
            return false;
        }
        Task other = (Task) o;
        return type == other.type && reqCode == other.reqCode;
    }

    public final int hashCode() {
        return type.hashCode() * 31 + reqCode;
    }

    public final String toString() {
        return "Task{type=" + type + ", reqCode=" + reqCode + "}";
    }
}
