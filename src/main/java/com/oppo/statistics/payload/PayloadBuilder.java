/*
 * Assembles the JSON request bodies for statistics uploads. Most public list builders return null
 * for null or empty input. Otherwise they pair a "head" object with a "body" built by a private
 * helper and return the serialized string. The head comes from buildDeviceInfo, or from
 * buildLoginDeviceInfo for a single login. The event builders instead return one JSONObject per
 * event. Every builder catches and logs exceptions. Most then return what was filled before the
 * failure, but two of the grouping helpers return null.
 */
package com.oppo.statistics.payload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.oppo.config.SwitchConfig;
import com.oppo.statistics.model.AppLog;
import com.oppo.statistics.model.AppStart;
import com.oppo.statistics.model.BaseEvent;
import com.oppo.statistics.model.DownloadAction;
import com.oppo.statistics.model.ExceptionLog;
import com.oppo.statistics.model.LocationRecord;
import com.oppo.statistics.model.PageVisit;
import com.oppo.statistics.model.UserAction;
import com.oppo.statistics.util.AppIdUtil;
import com.oppo.statistics.storage.SettingsStore;
import com.oppo.statistics.util.DeviceInfo;
import com.oppo.statistics.util.Logger;
import com.oppo.statistics.util.NetworkUtil;
import com.oppo.statistics.util.TimeUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构造各种类型的json数据体
 */
public class PayloadBuilder {

    /**
     * Config request fields: the stored id goes out as configMd5, next to the package name, app
     * version and the primary and secondary ids. Only JSONException is caught here, so a null info
     * throws a NullPointerException to the caller.
     */
    public static String buildConfigJson(Context context, com.oppo.statistics.model.DeviceInfo info) {
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("configMd5", info.getStoredId());
            requestObj.put("appPackage", context.getPackageName());
            requestObj.put("appVersion", AppIdUtil.getAppVersion(context));
            requestObj.put("deviceId", info.getPrimaryId());
            requestObj.put("registerId", info.getSecondaryId());
        } catch (JSONException e) {
            Logger.logException("NearMeStatistics_20151023_001", e);
        }
        return requestObj.toString();
    }

    /**
     * A null entity returns null before any JSON is built. Otherwise the head comes from
     * buildLoginDeviceInfo, which takes the app id from the entity rather than from AppIdUtil.
     */
    public static String buildLoginJson(Context context, LocationRecord entity) {
        if (entity == null) {
            return null;
        }

        JSONObject requestObj = new JSONObject();
        try {
            // The body is a one-element array, so it has the same shape as the body from
            // buildLoginListJson.
            requestObj.put("head", buildLoginDeviceInfo(context, entity));
            requestObj.put("body", buildLoginBody(entity));
        } catch (Exception e) {
            Logger.logException("NearMeStatistics_20151023_001", e);
        }
        return requestObj.toString();
    }

    /**
     * Null or empty lists return null. The head is the shared device head, and each exception
     * becomes one body entry.
     */
    public static String buildExceptionJson(Context context, LinkedList<ExceptionLog> exceptions) {
        if (exceptions == null || exceptions.isEmpty()) {
            return null;
        }

        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("head", buildDeviceInfo(context));
            requestObj.put("body", buildExceptionBody(context, exceptions));
        } catch (Exception e) {
            Logger.logException("NearMeStatistics_20151023_001", e);
        }
        return requestObj.toString();
    }

    /**
     * Unlike buildLoginJson, this takes its head from buildDeviceInfo, so the app id comes from
     * AppIdUtil and the head carries androidVersion and the real ROM version.
     */
    public static String buildLoginListJson(Context context, List<AppStart> appLogs) {
        if (appLogs == null || appLogs.isEmpty()) {
            return null;
        }
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("head", buildDeviceInfo(context));
            requestObj.put("body", buildLoginListBody(appLogs));
        } catch (Exception e) {
            Logger.logException("NearMeStatistics_20151023_001", e);
        }
        return requestObj.toString();
    }

    /**
     * Emits one {ssoId, loginTime} object per AppStart, in list order. If an exception is thrown
     * partway, the array keeps the entries added before it.
     */
    private static JSONArray buildLoginListBody(List<AppStart> appLogs) {
        JSONArray jsonLogList = new JSONArray();
        try {
            for (AppStart appLog : appLogs) {
                JSONObject jsonLog = new JSONObject();
                jsonLog.put("ssoId", appLog.getSsoid());
                jsonLog.put("loginTime", appLog.getStartTime());
                jsonLogList.put(jsonLog);
            }
        } catch (Exception e) {
            Logger.logException("NearMeStatistics_20151023_001", e);
        }
        return jsonLogList;
    }

    /**
     * Shared head for most payloads. It is rebuilt on every call, so clientTime is the time the
     * payload was built, not the time the events happened.
     */
    public static JSONObject buildDeviceInfo(Context context) {
        JSONObject object = new JSONObject();
        try {
            // sdkVersion is put as the number 501, while clientTime is put as a string of the
            // current time. Receivers therefore see different JSON types for the two fields.
            object.put("model", DeviceInfo.getModel());
            /** IMEI串码 */
            object.put("imei", DeviceInfo.getImei(context));
            /** 运营商 */
            object.put("carrier", DeviceInfo.getCarrier(context));
            /** App标识 */
            object.put("appId", AppIdUtil.getAppId(context));
            /** App版本，即应用的当前版本 */
            object.put("appVersion", AppIdUtil.getAppVersion(context));
            /** App渠道 */
            object.put("channel", SettingsStore.getChannel(context));
            /** SDK版本 */
            object.put("sdkVersion", 501);
            /** ssoid */
            object.put("ssoid", SettingsStore.getSsoid(context));
            /** 上报时间 */
            object.put("clientTime", String.valueOf(TimeUtil.getCurrentTime()));

            /** 手机ROM版本 */
            object.put("romVersion", DeviceInfo.getRomVersion());
            /** 手机OS版本 */
            object.put("osVersion", DeviceInfo.getOsVersion());
            /** 手机Android版本 */
            object.put("androidVersion", DeviceInfo.getAndroidVersion());
            /** 联网方式 */
            object.put("access", NetworkUtil.getAccess(context));
        } catch (Exception e) {
            // A failing getter stops the remaining puts, so later keys such as access can be
            // missing from the head.
            Logger.logException("NearMeStatistics_20151023_001", e);
        }
        return object;
    }

    /**
     * eventID, eventCount, eventTime, appId and appVersion are always put. eventTag is added only
     * when TextUtils.isEmpty is false, which treats both null and "" as empty. duration is added
     * only when non-zero. Example: tag "" and duration 0 give just the five fixed keys, so a zero
     * duration cannot be told apart from none.
     */
    public static JSONObject buildEventJson(Context context, String eventId, String tag, int count, String time, long duration) {
        JSONObject body = new JSONObject();
        try {
            body.put("eventID", eventId);
            body.put("eventCount", count);
            body.put("eventTime", time);
            body.put("appId", AppIdUtil.getAppId(context));
            body.put("appVersion", AppIdUtil.getAppVersion(context));
            if (!TextUtils.isEmpty(tag)) {
                body.put("eventTag", tag);
            }

            if (duration != 0) {
                body.put("duration", duration);
            }
        } catch (Exception e) {
            Logger.logException("NearMeStatistics_20151023_001", e);
        }
        return body;
    }

    /**
     * Like buildEventJson but with no eventCount, and the tag is put without an emptiness check.
     */
    public static JSONObject buildTaggedEventJson(Context context, String tag, String eventId,
                                                   Map<String, String> params, String eventTime, long duration) {
        JSONObject eventBody = new JSONObject();
        try {
            eventBody.put("eventID", eventId);
            eventBody.put("eventTag", tag);
            eventBody.put("eventTime", eventTime);
            eventBody.put("appId", AppIdUtil.getAppId(context));
            eventBody.put("appVersion", AppIdUtil.getAppVersion(context));
            // event duration
            if (duration != 0) {
                eventBody.put("duration", duration);
            }
            // event param
            for (String key : params.keySet()) {
                // Params are copied after the fixed keys, so a param named "eventID" or "duration"
                // overwrites them. A null params map throws inside the try, and the fixed keys
                // alone are returned.
                eventBody.put(key, params.get(key));
            }
        } catch (Exception e) {
            Logger.logException("NearMeStatistics_20151023_001", e);
        }
        return eventBody;
    }

    /**
     * Same as buildTaggedEventJson without eventTag. The same overwrite and null-map behaviour
     * applies to params.
     */
    public static JSONObject buildMapEventJson(Context context, String eventId, Map<String, String> params,
                                                String eventTime, long duration) {
        JSONObject eventBody = new JSONObject();
        try {
            eventBody.put("eventID", eventId);
            eventBody.put("eventTime", eventTime);
            eventBody.put("appId", AppIdUtil.getAppId(context));
            eventBody.put("appVersion", AppIdUtil.getAppVersion(context));
            // event duration
            if (duration != 0) {
                eventBody.put("duration", duration);
            }
            // event param
            for (String key : params.keySet()) {
                eventBody.put(key, params.get(key));
            }
        } catch (Exception e) {
            Logger.logException("NearMeStatistics_20151023_001", e);
        }
        return eventBody;
    }

    /**
     * Groups the logs by type via buildKeyedEventBody. That helper yields null if grouping fails,
     * so the body may then be absent.
     */
    public static String buildKeyedEventJson(Context context, LinkedList<AppLog> keyedList) {
        if (keyedList == null || keyedList.isEmpty()) {
            return null;
        }
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("head", buildDeviceInfo(context));
            requestObj.put("body", buildKeyedEventBody(keyedList));
        } catch (Exception e) {
            Logger.logException("NearMeStatistics_20151023_001", e);
        }
        return requestObj.toString();
    }

    /**
     * One array entry per UserAction, holding its code, amount and time.
     */
    public static String buildActionJson(Context context, List<UserAction> actions) {
        if (actions == null || actions.isEmpty()) {
            return null;
        }
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("head", buildDeviceInfo(context));
            requestObj.put("body", buildActionBody(actions));
        } catch (Exception e) {
            Logger.logException("NearMeStatistics_20151023_001", e);
        }
        return requestObj.toString();
    }

    /**
     * Page visits are grouped by type. As with keyed events, the body is null if grouping throws.
     */
    public static String buildPageVisitJson(Context context, LinkedList<BaseEvent> appLogs) {
        if (appLogs == null || appLogs.isEmpty()) {
            return null;
        }
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("head", buildDeviceInfo(context));
            requestObj.put("body", buildPageVisitBody(appLogs));
        } catch (Exception e) {
            Logger.logException("NearMeStatistics_20151023_001", e);
        }
        return requestObj.toString();
    }

    /**
     * The head and body are put as usual before the optional logging below.
     */
    public static String buildDownloadJson(Context context, List<DownloadAction> downs) {
        if (downs == null || downs.isEmpty()) {
            return null;
        }
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("head", buildDeviceInfo(context));
            requestObj.put("body", buildDownloadBody(downs));
            // When the switch is on, head and body are built a second time just for logging. The
            // logged head can therefore show a different clientTime than the one sent.
            if (SwitchConfig.enabled) {
                Log.e("XXXXXXX", "head__" + buildDeviceInfo(context).toString());
                Log.e("XXXXXXX", "body__" + buildDownloadBody(downs).toString());
            }
        } catch (Exception e) {
            Logger.logException("NearMeStatistics_20151023_001", e);
        }
        return requestObj.toString();
    }

    /**
     * Takes PageVisit items, grouped through buildCustomEventBody.
     */
    public static String buildCustomEventJson(Context context, LinkedList<PageVisit> customEvents) {
        if (customEvents == null || customEvents.isEmpty()) {
            return null;
        }
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("head", buildDeviceInfo(context));
            requestObj.put("body", buildCustomEventBody(customEvents));
        } catch (Exception e) {
            Logger.logException("NearMeStatistics_20151023_001", e);
        }
        return requestObj.toString();
    }

    /**
     * generate loginBody by LoginEntity
     * @param loginEntity .
     * @return JSONArray .
     */
    private static Object buildLoginBody(LocationRecord loginEntity) {
        // Wraps the single login as a one-element array of {ssoId, loginTime}, the same entry
        // shape buildLoginListBody uses.
        JSONArray jsonLogList = new JSONArray();
        try {
            JSONObject jsonLog = new JSONObject();
            jsonLog.put("ssoId", loginEntity.getSsoid());
            jsonLog.put("loginTime", loginEntity.getLoginTime());
            jsonLogList.put(jsonLog);
        } catch (Exception e) {
            Logger.logException("NearMeStatistics_20151023_001", e);
        }
        return jsonLogList;
    }

    /**
     * 登录日志的head字段
     */
    private static Object buildLoginDeviceInfo(Context context, LocationRecord entity) {
        // Login head differs from buildDeviceInfo in three ways: appId comes from the entity,
        // romVersion is always "", and androidVersion is not included.
        JSONObject object = new JSONObject();
        try {
            object.put("model", DeviceInfo.getModel());
            /** IMEI串码 */
            object.put("imei", DeviceInfo.getImei(context));
            /** OS版本 */
            object.put("osVersion", DeviceInfo.getOsVersion());
            /** 运营商 */
            object.put("carrier", DeviceInfo.getCarrier(context));
            /** App标识 */
            object.put("appId", entity.getAppId());
            /** App版本，即应用的当前版本。 */
            object.put("appVersion", AppIdUtil.getAppVersion(context));
            /** App渠道。 */
            object.put("channel", SettingsStore.getChannel(context));
            /** SDK版本 */
            object.put("sdkVersion", 501);
            /** ssoid */
            object.put("ssoid", SettingsStore.getSsoid(context));
            /** 上报时间 */
            object.put("clientTime", String.valueOf(TimeUtil.getCurrentTime()));

            /** 手机ROM版本，登录日志填空字符串 */
            object.put("romVersion", "");
            /** 联网方式 */
            object.put("access", NetworkUtil.getAccess(context));
        } catch (Exception e) {
            // As with the other builders, keys after the failing put are missing, but the partial
            // object is still returned.
            Logger.logException("NearMeStatistics_20151023_001", e);
        }
        return object;
    }

    /**
     * generate keyedBody by LinkedList<AppLog>
     * @param keyedList key
     * @return jsonBody, 按类型分组：{type: [body, ...]}，出错时为 null
     */
    private static JSONObject buildKeyedEventBody(LinkedList<AppLog> keyedList) {
        // For each log it finds the array stored under its type, appends the body and stores the
        // array back. Example: types A, B, A with bodies a1, b1, a2 give {"A":[a1,a2],"B":[b1]}.
        // Order within a type follows list order.
        JSONObject keyedObj = new JSONObject();
        try {
            for (AppLog keyLog : keyedList) {
                String type = keyLog.getType();
                JSONObject jsonLog = keyLog.getBody();
                JSONArray jsonLogList;
                if (keyedObj.has(type)) {
                    jsonLogList = keyedObj.getJSONArray(type);
                    jsonLogList.put(jsonLog);
                } else {
                    jsonLogList = new JSONArray();
                    jsonLogList.put(jsonLog);
                }
                keyedObj.put(type, jsonLogList);
            }
        } catch (Exception e) {
            Logger.logException("NearMeStatistics_20151023_001", e);
            // Any failure discards the partial grouping, so the caller gets null rather than a
            // half-built body.
            keyedObj = null;
        }
        return keyedObj;
    }

    /**
     * Fields are copied one to one. A failure leaves the actions added before it.
     */
    private static JSONArray buildActionBody(List<UserAction> actions) {
        JSONArray jlog = new JSONArray();
        try {
            for (UserAction action : actions) {
                JSONObject jsonLog = new JSONObject();
                jsonLog.put("actionCode", action.getActionCode());
                jsonLog.put("actionAmount", action.getActionAmount());
                jsonLog.put("actionTime", action.getActionTime());
                jlog.put(jsonLog);
            }
        } catch (Exception e) {
            Logger.logException("NearMeStatistics_20151023_001", e);
        }
        return jlog;
    }

    /**
     * Same type grouping as buildKeyedEventBody, also returning null on failure.
     */
    private static JSONObject buildPageVisitBody(LinkedList<BaseEvent> appLogs) {
        JSONObject mainObj = new JSONObject();
        try {
            for (BaseEvent pageVisit : appLogs) {
                String type = pageVisit.getType();
                JSONObject jsonLog = pageVisit.getBody();
                JSONArray jsonLogList;
                if (mainObj.has(type)) {
                    jsonLogList = mainObj.getJSONArray(type);
                    jsonLogList.put(jsonLog);
                } else {
                    jsonLogList = new JSONArray();
                    jsonLogList.put(jsonLog);
                }
                mainObj.put(type, jsonLogList);
            }
        } catch (Exception e) {
            Logger.logException("NearMeStatistics_20151023_001", e);
            mainObj = null;
        }
        return mainObj;
    }

    /**
     * Each DownloadAction becomes one object whose keys mirror its getters. These include its own
     * network and appVersion values, not the current ones from the head.
     */
    private static JSONArray buildDownloadBody(List<DownloadAction> downs) {
        JSONArray jlog = new JSONArray();
        try {
            for (DownloadAction down : downs) {
                JSONObject jsonLog = new JSONObject();
                jsonLog.put("network", down.getNetwork()); // 联网方式
                jsonLog.put("appVersion", down.getAppVersion()); // appVersion
                jsonLog.put("eventId", down.getEventId());
                jsonLog.put("eventTime", down.getEventTime());
                jsonLog.put("downSeqId", down.getDownSeqId());
                jsonLog.put("preDownStatus", down.getPreDownStatus());
                jsonLog.put("downStatus", down.getDownStatus());
                jsonLog.put("downType", down.getDownType());
                jsonLog.put("vipOpen", down.getVipOpen());
                jsonLog.put("sourceName", down.getSourceName());
                jsonLog.put("sourceVersion", down.getSourceVersion());
                jsonLog.put("fileUrl", down.getFileUrl());
                jsonLog.put("fileSize", down.getFileSize());
                jsonLog.put("fileName", down.getFileName());
                jsonLog.put("fileType", down.getFileType());
                jsonLog.put("downTime", down.getDownTime());
                jsonLog.put("downSize", down.getDownSize());
                jsonLog.put("duration", down.getDuration());
                jsonLog.put("reason", down.getReason());
                jsonLog.put("isStart", down.getIsStart());
                jlog.put(jsonLog);
            }
        } catch (Exception e) {
            Logger.logException("NearMeStatistics_20151023_001", e);
        }
        return jlog;
    }

    // 按类型分组：{type: [body, ...]}
    private static JSONObject buildCustomEventBody(LinkedList<PageVisit> customEvents) {
        // Same grouping as the other two helpers, but on failure it returns the partly grouped
        // object instead of null.
        JSONObject mainObj = new JSONObject();
        try {
            for (PageVisit pageVisit : customEvents) {
                String type = pageVisit.getType();
                JSONObject jsonLog = pageVisit.getBody();
                JSONArray jsonLogList;
                if (mainObj.has(type)) {
                    jsonLogList = mainObj.getJSONArray(type);
                    jsonLogList.put(jsonLog);
                } else {
                    jsonLogList = new JSONArray();
                    jsonLogList.put(jsonLog);
                }
                mainObj.put(type, jsonLogList);
            }
        } catch (Exception e) {
            Logger.logException("NearMeStatistics_20151023_001", e);
        }
        return mainObj;
    }

    /**
     * The event time is formatted by TimeUtil before sending. appId comes from the current
     * context, while the version comes from the log itself under the key "app_version", not
     * "appVersion".
     */
    private static JSONArray buildExceptionBody(Context context, LinkedList<ExceptionLog> appLogs) {
        JSONArray jsonLogList = new JSONArray();
        try {
            for (ExceptionLog appLog : appLogs) {
                JSONObject jsonLog = new JSONObject();
                long date = appLog.getEventTime();
                jsonLog.put("exception", appLog.getBody());
                jsonLog.put("count", appLog.getCount());
                jsonLog.put("time", TimeUtil.formatTime(date));
                jsonLog.put("appId", AppIdUtil.getAppId(context));
                jsonLog.put("app_version", appLog.getAppVersion());
                jsonLogList.put(jsonLog);
            }
        } catch (Exception e) {
            Logger.logException("NearMeStatistics_20151023_001", e);
        }
        return jsonLogList;
    }

}
