package com.nearme.mcs.task2;

import android.content.Context;

import android.content.Intent;

import com.nearme.mcs.db.McsDataStore;
import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.util.EnvUtil;
import com.nearme.mcs.util.McsUtils;
import com.nearme.mcs.task3.BaseTask;
import com.nearme.mcs.task3.TaskExitCallback;
import com.nearme.mcs.util.McsLog;

/**
 * 消息定时到达后的处理：以“包名.action.MCS_MSG_RECEIVER”广播发给消息所属的应用（标题与内容编码发送），记录状态3并删除该消息
 */
public final class MessageDistributeTask extends BaseTask {
    private static final String TAG = MessageDistributeTask.class.getSimpleName();

    public MessageDistributeTask(Context context, TaskExitCallback listener) {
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
            MessageEntity messageEntity = (MessageEntity) obj;
            if (messageEntity != null && !EnvUtil.isEmpty(messageEntity.getPkgName())) {
                if (!EnvUtil.isEmpty(messageEntity.getTitle())) {
                    messageEntity.setTitle(McsUtils.encode(messageEntity.getTitle()));
                }
                if (!EnvUtil.isEmpty(messageEntity.getContent())) {
                    messageEntity.setContent(McsUtils.encode(messageEntity.getContent()));
                }
                Intent intent = new Intent(messageEntity.getPkgName() + ".action.MCS_MSG_RECEIVER");
                intent.setPackage(messageEntity.getPkgName());
                intent.putExtra("messageEntity", messageEntity);
                context.sendBroadcast(intent);
                McsUtils.updateMessageStatus(context, messageEntity.getGlobalId(), 3);
                McsDataStore.setMessageDeletedByMsgId(context, messageEntity.getGlobalId());
            } else {
                McsLog.logError(TAG, "no message for request " + requestId);
            }
        } finally {
            runningCount--;
        }
    }

    /**
     * 存储卡不可用时消息留在库中
     */
    @Override
    public final void onFailure() {
        McsLog.logError(TAG, "distribute message failed: sd card is not mounted");
    }
}
