/*
 * Looks up entries in the process list ActivityManager reports as running, matching either by pid
 * or by process name. Each method fetches that list afresh and stops at its first match, so
 * results hold only for the moment of the call.
 */
package com.nearme.wappay.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 检测调用方进程信息；
 * 
 * 
 */
public class CallingPidUnit {

    /**
     * 检测是否存活
     * 
     * @param aContext
     *            上下文
     * @param pid
     *            调用方Pid
     * @return 是否存活
     */
    public static boolean detectPid(Context aContext, int pid) {
        boolean isExists = false;
        ActivityManager am = (ActivityManager) aContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo proces : am
                .getRunningAppProcesses()) {
            if (proces.pid == pid) {
                isExists = true;
                break;
            }
        }
        return isExists;
    }

    /**
     * 通过PID获取包名
     * 
     * @param aContext
     *            上下文
     * @param pid
     *            调用方Pid
     * @return 包名
     */
    public static String getPackage(Context aContext, int pid) {
        // Stays the empty string when no running process has the given pid.
        String packageName = "";
        ActivityManager am = (ActivityManager) aContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo proces : am
                .getRunningAppProcesses()) {
            if (proces.pid == pid) {
                // The process name is returned as the package; for an app's default process the
                // two are the same.
                packageName = proces.processName;
                break;
            }
        }
        return packageName;
    }

    /**
     * 通过包名获取PID
     * 
     * @param aContext
     *            上下文
     * @param packageName
     *            调用方包名
     * @return PID
     */
    public static int getPid(Context aContext, String packageName) {
        // Integer.MIN_VALUE is returned when nothing matches, since it can never be a real pid.
        int pid = Integer.MIN_VALUE;
        ActivityManager am = (ActivityManager) aContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo proces : am
                .getRunningAppProcesses()) {
            // The whole process name must equal packageName, ignoring case, so a process whose
            // name carries a suffix is not found.
            if (proces.processName.equalsIgnoreCase(packageName)) {
                pid = proces.pid;
                break;
            }
        }
        return pid;
    }
}
