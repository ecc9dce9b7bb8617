package com.oppo.statistics.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 应用标识：统计AppId（清单中meta-data "AppCode"）、版本名、设备id
 */
public class AppIdUtil {

    private static int appId = -1;

    public static int getAppId(Context context) {
        if (appId < 0) {
            int id = 0;
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    id = info.metaData.getInt("AppCode", 0);
                }
            } catch (Exception e) {
                Logger.exception("NearMeStatistics_20151023_001", e);
            }
            appId = id;
        }
        return appId;
    }

    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "0" : name;
        } catch (Exception e) {
            return "0";
        }
    }

    public static String getDeviceId(Context context) {
        return DeviceInfo.getImei(context);
    }

    /**
     * 设备注册id：ANDROID_ID，读不到时为空串
     */
    public static String getRegisterId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return TextUtils.isEmpty(id) ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
