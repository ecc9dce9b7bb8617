/*
 * Receives messages from the push SDK's receiver base, logs them and reports their arrival. It
 * then unwraps the content, a JSON object whose `msgContent` string holds a `PushMessage` in JSON.
 * Only payloads with `msgType` 1 become a `PushMessage`, which is handed to `PushService` to be
 * stored and shown.
 */
package com.ixlalor.market.push;

import android.content.Context;

import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.reciever.MCSMessageReceiver;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.AppLog;

import org.json.JSONObject;

public class PushReceiver extends MCSMessageReceiver {
    @Override
    protected void handleMessage(Context context, MessageEntity messageEntity) {
        // A null entity is ignored without logging or reporting.
        if (messageEntity != null) {
            AppLog.logTimestamped("push", "收到推送消息：" + messageEntity.getTitle());
            AppLog.logTimestamped("push", "msg start=========================");
            AppLog.logTimestamped("push", "msg id:" + messageEntity.getGlobalId());
            AppLog.logTimestamped("push", "msg title:" + messageEntity.getTitle());
            AppLog.logTimestamped("push", "msg content:" + messageEntity.getContent());
            AppLog.logTimestamped("push", "msg end===========================");
            // exposure report
            StatsReporter.reportPlatformPush(1, messageEntity.getGlobalId());
            // statistics report
            StatisLogger.reportTabLaunch(context.getApplicationContext(), messageEntity.getGlobalId(), "push_arrive");
            // Bad JSON or any other failure is dropped silently; by then the arrival reports have
            // already been sent.
            try {
                JSONObject jo = new JSONObject(messageEntity.getContent());
                int msgType = jo.optInt("msgType");
                String msgContent = jo.optString("msgContent");
                if (msgType == 1) {
                    // This constructor overwrites any endTime and globalId found inside
                    // msgContent. The end time is the numeric sum of pastTime, start and expire.
                    PushMessage message = new PushMessage(msgContent, messageEntity.getPastTime() + messageEntity.getStart() + messageEntity.getExpire(), messageEntity.getGlobalId());
                    // `startWithMessage` serializes the message with `toJson` and starts the
                    // service with `CMD_REFRESH`.
                    PushService.startWithMessage(context.getApplicationContext(), message);
                }
            } catch (Exception e) {
            }
        }
    }
}
