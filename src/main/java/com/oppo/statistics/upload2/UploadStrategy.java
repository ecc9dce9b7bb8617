/*
 * Reads the server-provided upload strategy and the excluded app id list from SettingsStore. The
 * strategy is a JSON object keyed by type number as text, and key -1 gives how many types to scan.
 * Value 0 marks a type for upload on every new record, and 1 marks it for the periodic batch.
 * Every call reparses the stored text and falls back to a built-in default when parsing fails.
 */
package com.oppo.statistics.upload2;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.statistics.util.AppIdUtil;
import com.oppo.statistics.util.Logger;
import com.oppo.statistics.storage.SettingsStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadStrategy {

    /**
     * 获取数据上传的周期
     * 
     * @Methods Name getUploadPeriod
     * @param context
     * @return int
     */
    public static int getUploadPeriod(Context context) {
        return SettingsStore.getDataUploadPeriod(context);
    }

    /**
     * 某一类型数据是否需要及时上传,即产生一条上传请求
     * 
     * @Methods Name isTimelyUpload
     * @param context
     * @param typeId
     * @return boolean
     */
    public static boolean isTimelyUpload(Context context, int typeId) {
        List<Integer> typeList = getTimelyUploadList(context);
        if (typeList != null && !typeList.isEmpty()) {
            return typeList.contains(typeId);
        }
        return false;
    }

    /**
     * 获取需要立即上传的数据类型,即产生一条上传请求
     * 
     * @Methods Name getTimelyUploadList
     * @param context
     * @return List<Integer>
     */
    public static List<Integer> getTimelyUploadList(Context context) {
        List<Integer> list = new ArrayList<Integer>();

        JSONObject strategy = loadStrategy(context);
        // Defaults to 9 types when key -1 is missing; a missing type key is logged and skipped, so
        // the later types are still checked.
        int count = 9;

        if (strategy != null) {
            try {
                // 类型总数存于键 -1
                count = strategy.getInt(String.valueOf(-1));
            } catch (JSONException e) {
                Logger.error("NearMeStatistics_20151023_001", e);
            }
            // For example, {-1:3,1:0,2:1,3:0} yields [1, 3].
            for (int i = 1; i <= count; i++) {
                try {
                    if (strategy.getInt(String.valueOf(i)) == 0) {
                        list.add(i);
                    }
                } catch (JSONException e) {
                    Logger.error("NearMeStatistics_20151023_001", e);
                }
            }
        }
        return list;
    }

    /**
     * 获取需要合并上传的数据类型列表
     * 
     * @Methods Name getGapUploadList
     * @param context
     * @return List<Integer>
     */
    public static List<Integer> getGapUploadList(Context context) {
        List<Integer> list = new ArrayList<Integer>();
        JSONObject strategy = loadStrategy(context);
        int count = 9;
        if (null != strategy) {
            try {
                // 类型总数存于键 -1
                count = strategy.getInt(String.valueOf(-1));
            } catch (JSONException e) {
                Logger.error("NearMeStatistics_20151023_001", e);
            }
            Logger.info("NearMeStatistics_20151023_001", "getGapUploadList-strategy:" + strategy + ",count:" + count);
            for (int i = 1; i <= count; i++) {
                try {
                    // The Integer is unboxed for comparison with the int, so this is a value
                    // check; with {-1:3,1:0,2:1,3:0} the result is [2].
                    if (Integer.valueOf(1) == strategy.getInt(String.valueOf(i))) {
                        list.add(i);
                    }
                } catch (JSONException e) {
                    Logger.error("NearMeStatistics_20151023_001", e);
                }
            }
        }
        return list;
    }

    /**
     * 当前设备否在不需要采集的列表中
     * 
     * @Methods Name isCurrentDeviceListed
     * @param context
     * @return boolean
     */
    public static boolean isCurrentDeviceListed(Context context) {
        int appId = AppIdUtil.getAppId(context);
        boolean isInNeedless = false;
        // 不需要采集的设备列表
        String needlessDeviceList = SettingsStore.getNeedlessApp(context);
        if (!TextUtils.isEmpty(needlessDeviceList)) {
            // The setting is a #-separated list of app ids; for example, "12#34" with app id 34
            // returns true. An empty setting returns false.
            String[] array = needlessDeviceList.split("#");
            for (String value : array) {
                if (value.equals(String.valueOf(appId))) {
                    isInNeedless = true;
                }
            }
        }
        return isInNeedless;
    }

    private static int cachedCount = 0;

    /**
     * 返回缓存的值,为0时从设置中读取
     * 
     * @Methods Name getCachedUploadCount
     * @param context
     * @return int
     */
    public static int getCachedUploadCount(Context context) {
        // 0 means not loaded: the setting is read on every call until it gives a nonzero value,
        // which is then kept in this static field.
        if (cachedCount == 0) {
            cachedCount = SettingsStore.getSessionTimeoutSeconds(context);
        }
        return cachedCount;
    }

    /**
     * 加载文件中存储的服务端下发的上传策略,如果内容无法解析,加载默认策略<br>
     * 如：{-1:9,1:0,2:2,3:0}
     * 
     * @Methods Name loadStrategy
     * @param context
     * @return JSONObject
     */
    private static JSONObject loadStrategy(Context context) {
        String content = SettingsStore.getDataUploadStrategy(context);
        JSONObject strategy = null;
        try {
            // Any failure, including a null or malformed setting, is caught here and replaced by
            // the built-in strategy.
            strategy = new JSONObject(content);
        } catch (Exception e) {
            Logger.error("NearMeStatistics_20151023_001", e);
            try {
                // In this default, types 1, 7 and 8 are 0 (per record), types 2 to 5 and 9 are 1
                // (batch), type 6 is in neither list, and -1 sets the count to 9.
                strategy = new JSONObject("{\"8\":0,\"7\":0,\"9\":1,\"6\":2,\"5\":1,\"4\":1,\"3\":1,\"2\":1,\"1\":0,\"-1\":9}");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return strategy;
    }
}
