package com.nearme.feedback.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.oppo.statistics.session.HeaderProvider;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 反馈页面和日志上传请求带的头信息：应用、设备和网络
 */
public class HeaderUtils {

    /**
     * 网络类型：wifi、mobile，无网络时为none
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = new LinkedHashMap<String, String>();
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        headers.put("package", context.getPackageName());
        headers.put("version", versionName);
        headers.put("model", Build.MODEL);
        headers.put("os", Build.VERSION.RELEASE);
        headers.put("network", getNetworkType(context));
        return headers;
    }

    /**
     * 上传请求的头：页面头信息加统计SDK的系统头与会话头
     */
    public static Map<String, String> getRequestHeaders(Context context) {
        Map<String, String> headers = getHeaders(context);
        headers.put("Ext-System", HeaderProvider.getHeader(context));
        headers.put("Ext-User", HeaderProvider.getSessionHeader(context));
        return headers;
    }
}
