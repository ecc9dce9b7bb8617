/*
 * Uploads each kind of statistics record and refreshes server-side settings. Every upload builds
 * its JSON through PayloadBuilder or takes a prebuilt string, sends it with uploadWithRetry under
 * a fixed url type that ServerUrl turns into an endpoint, and reports true only when a non-empty
 * reply passes ConfigParser.isParseSuccess. updateServerConfig is a two-step exchange: a POST of
 * device info, then for code 1002 a GET of a config document whose values land in SettingsStore.
 */
package com.oppo.statistics.upload;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.statistics.model.AppStart;
import com.oppo.statistics.model.DeviceInfo;
import com.oppo.statistics.model.DownloadAction;
import com.oppo.statistics.model.LocationRecord;
import com.oppo.statistics.model.UserAction;
import com.oppo.statistics.util.Logger;
import com.oppo.statistics.payload.PayloadBuilder;
import com.oppo.statistics.storage.SettingsStore;

import java.util.List;

import org.json.JSONObject;

public class Uploader {
    /**
     * POSTs device info with url type 5; if the reply's code is 1002, it GETs the URL the reply
     * names, applies that config, and only then stores the reply's config MD5. Any other code
     * returns the reply's parse-success flag without touching settings; an empty reply returns
     * false.
     */
    public static boolean updateServerConfig(Context context, DeviceInfo device) {
        boolean success = false;
        String parseConfigJson = postConfigRequest(context, device);
        Logger.info("NearMeStatistics_20151023_001", "updateServerConfig start.postResult:" + parseConfigJson);

        if (!TextUtils.isEmpty(parseConfigJson)) {
            int code = ConfigParser.getCode(parseConfigJson);
            if (1002 == code) {
                String url = ConfigParser.getConfigUrl(parseConfigJson);
                if (!TextUtils.isEmpty(url)) {
                    String response = fetchServerConfig(context, url);
                    Logger.debug("NearMeStatistics_20151023_001", "updateServerConfig get response is " + response);

                    if (!TextUtils.isEmpty(response)) {
                        if (applyServerConfig(context, response)) {
                            success = true;
                            // Saving the MD5 only after a successful apply means a failed fetch or
                            // apply leaves the old MD5 in place for DeviceInfo.create to read next
                            // time.
                            SettingsStore.setConfigMd5(context, ConfigParser.getConfigMd5(parseConfigJson));
                        }
                    }
                }
            } else {
                success = ConfigParser.isParseSuccess(parseConfigJson);
            }
        }
        return success;
    }

    /**
     * Goes through the retry loop, so a dead endpoint costs up to 15 s of sleeping before null
     * comes back.
     */
    private static String postConfigRequest(Context context, DeviceInfo info) {
        return uploadWithRetry(context, 5, PayloadBuilder.buildConfigJson(context, info));
    }

    /**
     * getInt and getString throw on a missing or non-convertible key; the catch logs it and
     * returns false, and since all four reads come before any setter, a bad document writes no
     * setting.
     */
    private static boolean applyServerConfig(Context context, String json) {
        try {
            boolean success = false;

            JSONObject configJson = new JSONObject(json);
            int iUploadPeriod = configJson.getInt("uploadPeriod");
            String sUploadStrategy = configJson.getString("uploadStrategy");
            String sNeedlessApp = configJson.getString("needlessApp");
            int iPauseTimeOut = configJson.getInt("appPauseTimeout");
            SettingsStore.setDataUploadPeriod(context, iUploadPeriod);
            SettingsStore.setDataUploadStrategy(context, sUploadStrategy);
            SettingsStore.setNeedlessApp(context, sNeedlessApp);
            SettingsStore.setActivityPauseTimeout(context, iPauseTimeOut);

            success = true;
            return success;
        } catch (Exception e) {
            Logger.exception("NearMeStatistics_20151023_001", e);
        }
        return false;
    }

    /**
     * A single GET with no retry; a failure returns null and updateServerConfig reports false.
     */
    private static String fetchServerConfig(Context context, String url) {
        return HttpHelper.getRequest(context, url);
    }

    /**
     * Sends on url type 4 and returns false without sending when PayloadBuilder returns empty
     * text.
     */
    public static boolean uploadUserAction(Context context, List<UserAction> list) throws Exception {
        Logger.info("NearMeStatistics_20151023_001", "uploadUserAction start.");
        boolean success = false;
        String data = PayloadBuilder.buildActionJson(context, list);
        if (!TextUtils.isEmpty(data)) {
            String response = uploadWithRetry(context, 4, data);
            if (!TextUtils.isEmpty(response)) {
                success = ConfigParser.isParseSuccess(response);
            }
        }

        Logger.info("NearMeStatistics_20151023_001", "uploadUserAction finish.");
        return success;
    }

    /**
     * Same pattern as uploadUserAction with url type 6 and the download payload builder.
     */
    public static boolean uploadDownloadAction(Context context, List<DownloadAction> list) throws Exception {// 应用下载
        Logger.info("NearMeStatistics_20151023_001", "uploadDownloadAction start.");
        boolean success = false;
        String data = PayloadBuilder.buildDownloadJson(context, list);
        if (!TextUtils.isEmpty(data)) {
            String response = uploadWithRetry(context, 6, data);
            if (!TextUtils.isEmpty(response)) {
                success = ConfigParser.isParseSuccess(response);
            }
        }

        Logger.info("NearMeStatistics_20151023_001", "uploadUserAction finish.");
        return success;
    }

    /**
     * Sends a prebuilt payload on url type 0 with no emptiness check; an empty string makes every
     * postRequest return null, so the retry loop sleeps 5 s and 10 s and then returns null, giving
     * false after about 15 s.
     */
    public static boolean uploadAppLog(Context context, String data) {
        Logger.info("NearMeStatistics_20151023_001", "uploadAppLog start.");
        boolean success = false;
        String response = uploadWithRetry(context, 0, data);
        if (!TextUtils.isEmpty(response)) {
            success = ConfigParser.isParseSuccess(response);
        }
        Logger.info("NearMeStatistics_20151023_001", "uploadAppLog finish.");
        return success;
    }

    /**
     * Prebuilt payload on url type 1; empty input incurs the same delay as in uploadAppLog.
     */
    public static boolean uploadPageVisit(Context context, String data) {//页面访问数据
        Logger.info("NearMeStatistics_20151023_001", "uploadPageVisit start.");
        boolean success = false;
        String response =uploadWithRetry(context,1,data);
        if (!TextUtils.isEmpty(response)) {
            success = ConfigParser.isParseSuccess(response);
        }

        Logger.info("NearMeStatistics_20151023_001", "uploadPageVisit finish.");
        return success;
    }

    /**
     * Prebuilt payload on url type 2, with the same behaviour on empty input.
     */
    public static boolean uploadException(Context context, String data) {//异常数据
        Logger.info("NearMeStatistics_20151023_001", "uploadException start.");
        boolean success = false;
        String response = uploadWithRetry(context,2,data);
        if (!TextUtils.isEmpty(response)) {
            success = ConfigParser.isParseSuccess(response);
        }

        Logger.info("NearMeStatistics_20151023_001", "uploadException finish.");
        return success;
    }

    /**
     * Builds a list payload with buildLoginListJson and sends it on url type 3.
     */
    public static boolean uploadAppStart(Context context, List<AppStart> list){//启动数据
        Logger.info("NearMeStatistics_20151023_001", "uploadAppStart start.");
        boolean success = false;
        String data = PayloadBuilder.buildLoginListJson(context, list);
        if (!TextUtils.isEmpty(data)) {
            String response = uploadWithRetry(context, 3, data);
            if (!TextUtils.isEmpty(response)) {
                success = ConfigParser.isParseSuccess(response);
            }
        }

        Logger.info("NearMeStatistics_20151023_001", "uploadAppStart finish.");
        return success;
    }

    /**
     * Shares url type 3 with uploadAppStart but sends a single LocationRecord built by
     * buildLoginJson.
     */
    public static boolean uploadSpecialApp(Context context, LocationRecord locationRecord){
        Logger.info("NearMeStatistics_20151023_001", "uploadSpecialAppStart start.");
        boolean success = false;
        String data = PayloadBuilder.buildLoginJson(context, locationRecord);
        if (!TextUtils.isEmpty(data)) {
            String response = uploadWithRetry(context, 3, data);
            if (!TextUtils.isEmpty(response)) {
                success = ConfigParser.isParseSuccess(response);
            }
        }

        Logger.info("NearMeStatistics_20151023_001", "uploadSpecialAppStart finish.");
        return success;
    }

    /**
     * Prebuilt event payload on url type 7; empty input behaves as in uploadAppLog.
     */
    public static boolean uploadBaseEvent(Context context, String data) {// 事件数据
        Logger.info("NearMeStatistics_20151023_001", "uploadBaseEvent start.");
        boolean success = false;
        String response = uploadWithRetry(context,7,data);

        if (!TextUtils.isEmpty(response)) {
            success = ConfigParser.isParseSuccess(response);
        }

        Logger.info("NearMeStatistics_20151023_001", "uploadBaseEvent finish.");
        return success;
    }

    /**
     * 支持重发机制，当发送三次都不成功，则丢弃数据
     */
    public static String uploadWithRetry(Context context, int urlType, String content) {
        // urlType is passed straight to postRequest as its channel id.
        String response = null;
        try {
            // Trace: attempt 1 fails, sleep 5000 ms; attempt 2 fails, sleep 10000 ms; attempt 3
            // fails, return null at once. A non-empty reply on any attempt returns immediately, so
            // the best case makes one request.
            for (int i = 0; i < 3; i++) {
                response = HttpHelper.postRequest(context, urlType, content);

                if (!TextUtils.isEmpty(response)) {
                    return response;
                }
                if (i == 0) {
                    // 休眠5秒后重发
                    Logger.info("NearMeStatistics_20151023_001", "upload failed,sleep 5s and retry.");
                    Thread.sleep(5000L);
                } else if (1 == i) {
                    Logger.info("NearMeStatistics_20151023_001", "upload failed,sleep 10s and retry.");
                    Thread.sleep(10000L);
                } else if (2 == i) {
                    Logger.info("NearMeStatistics_20151023_001", "upload failed,return.");
                    return null;
                }
            }
            return response;
        } catch (Exception e) {
            Logger.logException("NearMeStatistics_20151023_001", e);
            return null;
        } catch (OutOfMemoryError e) {
            Logger.error("NearMeStatistics_20151023_001", e.getLocalizedMessage());
            return null;
        }
    }
}
