/*
 * Decides whether the device counts as the matching brand by searching its lowercased brand, model
 * and manufacturer text for two included substrings while ruling out two model codes.
 */
package com.nearme.wappay.util;

import android.os.Build;

/**
 * oppo判断类；
 * 
 * 
 */
public class BranchesUnit {

    /**
     * 是否是oppo手机
     * 
     * @return 是否是oppo手机
     */
    public static boolean isOppo() {
        // Joined with underscores so a single contains() check covers all three fields at once.
        String oppoString = Build.BRAND + "_" + Build.MODEL + "_"
                + Build.MANUFACTURER;
        LogUtility.i(Constants.TAG, "oppoString=" + oppoString);
        // 需要排除的型号:X903,T703
        return (oppoString.toLowerCase().contains("oppo")
                || oppoString.toLowerCase().contains("x90"))
                && !oppoString.toLowerCase().contains("x903")
                && !oppoString.toLowerCase().contains("t703");
    }
}
