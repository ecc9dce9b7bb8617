/*
 * Builds plain or map-based event payloads and queues them through RecordThread as AppLog records.
 * The short overloads supply the current time string, then the full overloads pick the builder and
 * the record type, "event" or "ekv"; saveRecord adds the creation time in epoch milliseconds.
 */
package com.oppo.statistics.event;

import android.content.Context;

import com.oppo.statistics.model.AppLog;
import com.oppo.statistics.util.TimeUtil;
import com.oppo.statistics.payload.PayloadBuilder;
import com.oppo.statistics.upload.queue.RecordThread;

import java.util.Map;

import org.json.JSONObject;

public class KeyValueTracker {

	/**
     * 用于记录某个事件的统计，比如下载某个文件
     * 
     * @param context
     * @param apkId
     * @param uploadTag
     * @param label
     * @param lastTime
     */
    public static void recordEvent(Context context,String apkId, String uploadTag, int label, long lastTime)
    {
        // The formatted current time becomes eventTime, and lastTime travels on as the duration.
        String time = TimeUtil.currentTimeString();
        recordEvent(context, apkId, uploadTag, label, time, lastTime);
    }

    /**
     * lastTime is forwarded as the duration of the map event.
     */
    public static void recordKeyValue(Context context, String key, Map<String, String> keyValue, long lastTime)
    {
        String eventTime = TimeUtil.currentTimeString();
        recordKeyValue(context, key, keyValue, eventTime, lastTime);
    }

    /**
     * 用于记录某个事件的统计，比如下载某个文件
     * 
     * @param context
     * @param apkId
     * @param uploadTag
     * @param label
     * @param eventTime
     * @param duration
     */
    public static void recordEvent(Context context,String apkId, String uploadTag, int label, String eventTime, long duration)
    {
        JSONObject payload = PayloadBuilder.buildEventJson(context, apkId, uploadTag, label, eventTime, duration);
        saveRecord(context, "event", payload);
    }
    
    public static void recordKeyValue(Context context, String eventId, Map<String, String> keyValue, String eventTime, long duration)
    {
        // Unlike EventTracker's key-value path, this uses buildMapEventJson and carries no label.
        JSONObject payload = PayloadBuilder.buildMapEventJson(context, eventId, keyValue, eventTime, duration);
        saveRecord(context, "ekv", payload);
    }

    private static void saveRecord(Context context, String eventId, JSONObject payload)
    {
        long curTime = System.currentTimeMillis();
        // Same record shape as EventTracker.saveRecord, but wrapped as AppLog.
        AppLog event = new AppLog(eventId, payload, curTime);

        RecordThread.submitRecord(context, event);
    }
	
}
