/*
 * Reads fields from a server JSON response: the top-level integer "code", and the configUrl and
 * configMd5 strings inside the "config" object. Every parse failure is logged and replaced by a
 * default: 0 for the code and "" for the config strings. Each getter parses the whole response
 * again on its own.
 */
package com.oppo.statistics.upload;

import com.oppo.statistics.util.Logger;

import org.json.JSONObject;

public class ConfigParser {

    public static boolean isParseSuccess(String responseStr) {
        boolean status = false;
        try {
            // 返回码 1001 视为解析成功
            status = getCode(responseStr) == 1001;
            if (status) {
                Logger.debug("NearMeStatistics_20151023_001", "Parser success! ");
            } else {
                Logger.error("NearMeStatistics_20151023_001", "Parser error!");
            }
        } catch (Exception e) {
            Logger.logException("NearMeStatistics_20151023_001", e);
        }
        return status;
    }

    /**
     * Defaults to 0 when the text is not JSON or "code" is missing or not an integer.
     */
    public static int getCode(String responseStr) {
        int code = 0;
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            code = jsonObject.getInt("code");
        } catch (Exception e) {
            Logger.logException("NearMeStatistics_20151023_001", e);
        }
        return code;
    }

    public static String getConfigUrl(String responseStr) {
        String configUrl = "";

        // A null here means no usable "config" object, and the "" default is returned.
        JSONObject jsonObject = getConfigObject(responseStr);
        if (jsonObject != null) {
            try {
                configUrl = jsonObject.getString("configUrl");
            } catch (Exception e) {
                Logger.logException("NearMeStatistics_20151023_001", e);
            }
        }
        return configUrl;
    }

    public static String getConfigMd5(String responseStr) {
        String configMd5 = "";

        // Same lookup as getConfigUrl, re-parsing the response. Absence and an empty string both
        // come back as "".
        JSONObject jsonObject = getConfigObject(responseStr);
        if (jsonObject != null) {
            try {
                configMd5 = jsonObject.getString("configMd5");
            } catch (Exception e) {
                Logger.logException("NearMeStatistics_20151023_001", e);
            }
        }
        return configMd5;
    }

    /**
     * 服务端数据格式为：
     * {"config": {"configUrl": ..., "configMd5": ...}}
     * 解析失败时返回 null。
     */
    private static JSONObject getConfigObject(String responseStr) {
        // Returns null when the response is not JSON or has no "config" object.
        JSONObject resultJsonObj = null;
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            resultJsonObj = jsonObject.getJSONObject("config");
        } catch (Exception e) {
            Logger.logException("NearMeStatistics_20151023_001", e);
        }
        return resultJsonObj;
    }
}
