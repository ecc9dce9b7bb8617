package com.oppo.statistics.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备信息：型号、系统版本、IMEI及运营商
 */
public class DeviceInfo {

    private static String imei;

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.DISPLAY;
    }

    public static String getRomVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * IMEI，读不到时为"0"
     */
    public static String getImei(Context context) {
        if (TextUtils.isEmpty(imei)) {
            try {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm == null ? null : tm.getDeviceId();
            } catch (Exception e) {
                imei = null;
            }
        }
        return TextUtils.isEmpty(imei) ? "0" : imei;
    }

    /**
     * 已读到的IMEI列表（以逗号分隔），未读到时为"0"
     */
    public static String getImeiList() {
        return TextUtils.isEmpty(imei) ? "0" : imei;
    }

    /**
     * 运营商名称，读不到时为空串
     */
    public static String getCarrier(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 设备附加信息：品牌、硬件、Android版本
     */
    public static String getDeviceExtra(Context context) {
        return Build.BRAND + "," + Build.HARDWARE + "," + Build.VERSION.SDK_INT;
    }
}
