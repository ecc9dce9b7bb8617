/*
 * Reports when the device is on a metered Wi-Fi network different from the one it reported last.
 * On API 16 and up, checkMeteredWifi checks that Wi-Fi is connected and the active network is
 * metered. It then reads the SSID and compares it with the name saved in AppPreferences. Only a
 * change of name sends a StatisLogger event and updates the saved name.
 */
package com.ixlalor.market.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.ixlalor.market.statis.StatisLogger;

public class WifiMeteredMonitor {
    private static String tag;

    static {
        tag = "WifiMeterMonitor";
    }

    public static void checkMeteredWifi(Context context) {
        if (Build.VERSION.SDK_INT >= 16) {
            boolean isWifiActive = NetworkUtils.isWifiConnected(context);
            AppLog.logTimestamped(tag, "isWifiActive: " + isWifiActive);
            if (isWifiActive) {
                boolean isMetered = isMeteredNetwork(context);
                AppLog.logTimestamped(tag, "isMetered: " + isMetered);
                if (isMetered) {
                    String currentWifiName = getCurrentWifiName(context);
                    // A null or blank SSID is skipped, so it is neither saved nor reported.
                    if (currentWifiName != null && !currentWifiName.trim().isEmpty()) {
                        String str = AppPreferences.getLastMeteredWifiName(context);
                        AppLog.logTimestamped(tag, "isMetered: lastWifiName： " + str +
                                " currentWifiName: " + currentWifiName);
                        // Reconnecting to the same metered network reports nothing. Switching
                        // between two metered networks reports every switch, since only the last
                        // name is kept.
                        if (!currentWifiName.equals(str)) {
                            AppPreferences.setLastMeteredWifiName(context, currentWifiName);
                            StatisLogger.reportAdEvent(
                                    context, "event_last_metered_wifi", currentWifiName, null);
                        }
                    }
                }
            }
        }
    }

    private static String getCurrentWifiName(Context context) {
        // "wifi" is the value of Context.WIFI_SERVICE; the method returns null when no connection
        // info is available.
        WifiInfo wifiInfo = ((WifiManager) context.getSystemService(
                "wifi")).getConnectionInfo();
        return wifiInfo != null ? wifiInfo.getSSID() : null;
    }

    private static boolean isMeteredNetwork(Context context) {
        if (Build.VERSION.SDK_INT >= 16) {
            try {
                // isActiveNetworkMetered exists from API 16, hence the guard. Any failure is
                // logged and treated as not metered.
                return ((ConnectivityManager) context.getSystemService(
                        "connectivity")).isActiveNetworkMetered();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
