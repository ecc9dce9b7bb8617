/*
 * Handles connectivity broadcasts by classifying the active network as 0 (none), 1 (mobile) or 2
 * (Wi-Fi), storing that status in preferences and comparing it with the previously stored one. A
 * move onto mobile from Wi-Fi or none, or any loss of network, signals DownloadService through
 * sendStartFlag and onNetStateChange, logged as pause all. A move onto Wi-Fi from mobile or none
 * calls resumeAutoPaused.
 */
package com.ixlalor.market.download;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.NetworkUtils;

public class NetChangeManager {
    private static String TAG = "NetChangeManager";

    /**
     * Types 1 and 0 are ConnectivityManager's Wi-Fi and mobile types. On a ROM flagged by
     * NetworkUtils.isSpecialRom, any active network counts as 1, even connected Wi-Fi; with no
     * active network the result is 0.
     */
    private static int getNetworkStatus(Context context) {
        int ret = 0;
        boolean isSpeNetRom = NetworkUtils.isSpecialRom(context);
        NetworkInfo netInfo = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) OPPOMarketApplication.appContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            netInfo = cm.getActiveNetworkInfo();
        } catch (Exception e1) {
            e1.printStackTrace();
            netInfo = null;
        }
        if (netInfo != null) {
            if (1 == netInfo.getType()
                    && (NetworkInfo.State.CONNECTED == netInfo.getState()) && !isSpeNetRom) { // wifi
                ret = 2;
            } else if ((netInfo.getType() == 0 && (NetworkInfo.State.CONNECTED) == netInfo
                    .getState()) || isSpeNetRom) {
                ret = 1;
            }
        }
        return ret;
    }

    public static void onNetChange(final Context context,final Intent intent) {
        if (intent != null && intent.getAction() != null && intent.getAction()
                .equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            final int preNetStatus = AppPreferences.getNetStatus(context);
            final int netStatus = getNetworkStatus(context);
            AppLog.logTimestamped(TAG, "netStatus： " + netStatus + " previousNetStatus: " + preNetStatus);
            // The new status is saved before acting, so the next broadcast compares against it; an
            // unchanged mobile or Wi-Fi status triggers nothing.
            AppPreferences.setNetStatus(OPPOMarketApplication.appContext ,netStatus);
            if ((2 == preNetStatus || 0 == preNetStatus) && 1 == netStatus) {
                AppLog.logTimestamped(TAG, "onNetStateChange pause all");
                DownloadService.sendStartFlag(context, true);
                DownloadService.onNetStateChange();
            } else if ((1 == preNetStatus || 0 == preNetStatus) && 2 == netStatus) {// Wifi
                DownloadService.resumeAutoPaused();
            } else if (0 == netStatus) {
                AppLog.logTimestamped(TAG, "onNetStateChange pause all");
                DownloadService.sendStartFlag(context, true);
                DownloadService.onNetStateChange();
            }
        }
    }
}
