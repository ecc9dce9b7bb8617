/*
 * Turns event objects or raw arguments into JSON payloads and queues them through RecordThread.
 * Each entry point first fills in the current time string when the caller has none. Key-value
 * calls then build a tagged payload filed under "ekv", and plain calls build an event payload
 * filed under "event". saveRecord stamps every record with the current epoch milliseconds before
 * submitting it.
 */
package com.oppo.statistics.event;

import android.content.Context;

import com.oppo.statistics.model.BaseEvent;
import com.oppo.statistics.event2.EmptyEvent;
import com.oppo.statistics.event2.MapEvent;
import com.oppo.statistics.event2.MapEventBase;
import com.oppo.statistics.util.Logger;
import com.oppo.statistics.util.TimeUtil;
import com.oppo.statistics.payload.PayloadBuilder;
import com.oppo.statistics.upload.queue.RecordThread;

import java.util.Map;

import org.json.JSONObject;

public class EventTracker
{
	
    /**
     * 用于记录某个事件的统计，比如下载某个文件
     * 
     * @param context
     * @param event
     */
    public static void recordEvent(Context context, MapEvent event)
    {
        // validate() returns a string: only "true", in any letter case, passes, and any other
        // value is logged as the reason when logging is enabled.
        if ("true".equalsIgnoreCase(event.validate())){        			
			recordKeyValue2(context, event.getName(), 
				 event.getCategory(),
				 event.getCount(),
				 event.getTime(),
				 event.getExtra());			
		}else if(Logger.isEnabled()){
			Logger.warn("NearMeStatistics_20151023_001", "Invalid event data--"+event.validate());
		}	
    }

    public static void recordTimedEvent(Context context, MapEventBase event)
    {
        if ("true".equalsIgnoreCase(event.validate())){        			
		// Resolves to the int-label overload, which stamps the current time string and ends in the
		// "ekv" tagged path.
		recordKeyValue(context, event.getName(), 
			 event.getCategory(),
			 event.getCount(),
			 event.getTime(),
			 event.getExtra());			
		}else if(Logger.isEnabled()){
		Logger.warn("NearMeStatistics_20151023_001", "Invalid event data--"+event.validate());
		}
    }

    /**
     * 用于记录某个事件的统计，比如下载某个文件
     * 
     * @param context
     * @param event
     */
    public static void recordMapEvent(Context context, EmptyEvent event)
    {
        if ("true".equalsIgnoreCase(event.validate())){ 					
		// Resolves to the long-duration overload, which stamps the current time string and ends in
		// the plain "event" path.
		recordEvent(context, event.getName(), 
			 event.getCategory(),
			 event.getCount(),
			 event.getTime());
		}else if(Logger.isEnabled()){
			Logger.warn("NearMeStatistics_20151023_001", "Invalid event data--"+event.validate());
		}
    }
	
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
        String time = TimeUtil.currentTimeString();
        recordEvent(context, apkId, uploadTag, label, time, lastTime);
    }

    /**
     * The time argument becomes the duration of the tagged overload, and the formatted current
     * time becomes its eventTime.
     */
    public static void recordKeyValue(Context context, String apkId, String key, int label, long time, Map<String, String> keyValue)
    {
        String eventTime = TimeUtil.currentTimeString();
        recordKeyValue(context, apkId, key, keyValue, eventTime, time);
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
    
    public static void recordKeyValue(Context context, String eventId, String label, Map<String, String> tags, String eventTime, long duration)
    {
        JSONObject payload = PayloadBuilder.buildTaggedEventJson(context, eventId, label, tags, eventTime, duration);
        saveRecord(context, "ekv", payload);
    }

    /**
     * eventId here is the record type, "event" or "ekv", not the caller's id; the millisecond
     * timestamp taken now is the record's creation time, separate from the formatted eventTime
     * inside the payload.
     */
    private static void saveRecord(Context context, String eventId, JSONObject payload)
    {
        long curTime = System.currentTimeMillis();
        BaseEvent event = new BaseEvent(eventId, payload, curTime);

        RecordThread.submitRecord(context, event);
    }

	/**
	 * Takes the same route as the int-label recordKeyValue without a label: the current time
	 * string first, then the "ekv" tagged path with time passed as the duration.
	 */
	public static void recordKeyValue2(Context context, String name, String category,  int count, long time,
			Map<String, String> extra) {
		
		 String eventTime = TimeUtil.currentTimeString();
        recordKeyValue(context,name, category, extra, eventTime,time);
		
	}


   
}
