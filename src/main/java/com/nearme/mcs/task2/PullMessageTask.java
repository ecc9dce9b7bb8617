package com.nearme.mcs.task2;

import android.content.Context;

import com.nearme.mcs.alarm.AlarmScheduler;
import com.nearme.mcs.db.McsDataStore;
import com.nearme.mcs.entity.DisplayPeriodEntity;
import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$DisplayPeriod;
import com.nearme.mcs.proto.MCSProto$Transfer$MessageEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$ResponseEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferResponse;
import com.nearme.mcs.util.ConfigStore;
import com.nearme.mcs.util.EnvUtil;
import com.nearme.mcs.util.McsUtils;

import java.util.ArrayList;
import java.util.List;
import com.nearme.mcs.task3.BaseTask;
import com.nearme.mcs.task3.TaskExitCallback;
import com.nearme.mcs.util.McsLog;

/**
 * 拉取消息的处理：保存新消息（状态0），为每条消息设发送定时（状态1），记下拉取时间并设下次拉取的定时
 */
public final class PullMessageTask extends BaseTask {
    private static final String TAG = PullMessageTask.class.getSimpleName();

    public PullMessageTask(Context context, TaskExitCallback listener) {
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
                String pullTime = entity.getPullTime();
                ConfigStore.setLastPullTime(EnvUtil.isEmpty(pullTime) ? McsUtils.formatTime(System.currentTimeMillis()) : pullTime);
                for (MCSProto$Transfer$MessageEntity message : (List<MCSProto$Transfer$MessageEntity>) entity.getMessageEntitiesList()) {
                    if (EnvUtil.isEmpty(message.getMsgId())
                            || McsDataStore.queryMessageByGlobalId(context, message.getMsgId()) != null) {
                        continue;
                    }
                    MessageEntity messageEntity = toMessageEntity(message);
                    if (McsDataStore.insertMessage(context, messageEntity)) {
                        McsUtils.updateMessageStatus(context, messageEntity.getGlobalId(), 0);
                        AlarmScheduler.getInstance().scheduleMessagePush(context, messageEntity);
                    }
                }
            } else {
                McsLog.logError(TAG, "pull message response is null");
            }
        } finally {
            AlarmScheduler.getInstance().schedulePullMessages(context, Long.MIN_VALUE);
            runningCount--;
        }
    }

    private static MessageEntity toMessageEntity(MCSProto$Transfer$MessageEntity message) {
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setGlobalId(message.getMsgId());
        messageEntity.setRequestCode(McsUtils.buildRequestCode(message.getMsgId()));
        messageEntity.setPkgName(message.getPkgName());
        messageEntity.setTitle(message.getTitle());
        messageEntity.setContent(message.getContent());
        messageEntity.setRule(message.getMsgRule());
        messageEntity.setStart(message.getDeadline());
        messageEntity.setExpire(message.getExpireTime());
        messageEntity.setPastTime(System.currentTimeMillis());
        messageEntity.setStartHour(message.getStartHour());
        messageEntity.setEndHour(message.getEndHour());
        messageEntity.setForcedDelivery(message.getForcedDelivery() ? 1 : 0);
        List periods = new ArrayList();
        for (MCSProto$Transfer$DisplayPeriod period : (List<MCSProto$Transfer$DisplayPeriod>) message.getDisplayPeriodsList()) {
            DisplayPeriodEntity periodEntity = new DisplayPeriodEntity();
            periodEntity.setGlobalId(message.getMsgId());
            periodEntity.setStartHour(period.getStartHour());
            periodEntity.setStartMin(period.getStartMin());
            periodEntity.setEndHour(period.getEndHour());
            periodEntity.setEndMin(period.getEndMin());
            periods.add(periodEntity);
        }
        messageEntity.setDisplayPeriodEntities(periods);
        return messageEntity;
    }

    /**
     * 无网络或存储卡时按默认间隔再次拉取
     */
    @Override
    public final void onFailure() {
        AlarmScheduler.getInstance().schedulePullMessages(context, Long.MIN_VALUE);
    }
}
