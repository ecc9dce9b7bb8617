package com.ixlalor.market.push;

import android.content.Context;

import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.reciever.MCSMessageReceiver;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.ExposureReporter;
import com.ixlalor.market.util.LogUtil;

import org.json.JSONObject;

/**
 * Logs and reports the arrival of every non-null message, then hands only msgType 1 payloads to
 * PushService.
 */
public class PushReceiver extends MCSMessageReceiver {
    @Override
    protected void a(Context context, MessageEntity messageEntity) {
        if (messageEntity != null) {
            LogUtil.logTimestamped("push", "收到推送消息：" + messageEntity.e());
            LogUtil.logTimestamped("push", "msg start=========================");
            LogUtil.logTimestamped("push", "msg id:" + messageEntity.b());
            LogUtil.logTimestamped("push", "msg title:" + messageEntity.e());
            LogUtil.logTimestamped("push", "msg content:" + messageEntity.f());
            LogUtil.logTimestamped("push", "msg end===========================");
            // exposure report
            ExposureReporter.reportPlatformPush(1, messageEntity.b());
            // statistics report
            StatisLogger.reportTabLaunch(context.getApplicationContext(), messageEntity.b(), "push_arrive");
            try {
                // The body is a JSON envelope whose msgContent holds the PushMessage JSON. Any
                // parse failure ends here silently, after the arrival has already been reported.
                JSONObject jo = new JSONObject(messageEntity.f());
                int msgType = jo.optInt("msgType");
                String msgContent = jo.optString("msgContent");
                if (msgType == 1) {
                    // This constructor overwrites any endTime and globalId found inside
                    // msgContent. The end time is the numeric sum of i(), g() and h().
                    PushMessage message = new PushMessage(msgContent, messageEntity.i() + messageEntity.g() + messageEntity.h(), messageEntity.b());
                    PushService.startWithMessage(context.getApplicationContext(), message);
                }
            } catch (Exception e) {
            }
        }
    }
}
