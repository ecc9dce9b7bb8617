package com.ixlalor.market.reflect;

import android.content.pm.ApplicationInfo;

import java.lang.reflect.Field;

/**
 * Reads the hidden ApplicationInfo.installLocation field.
 */
public class ApplicationInfoReflect {

    /**
     * Gives -1 (PackageInfo.INSTALL_LOCATION_UNSPECIFIED) when the field cannot be read.
     */
    public static int getInstallLocation(ApplicationInfo info) {
        try {
            Field field = ApplicationInfo.class.getDeclaredField("installLocation");
            field.setAccessible(true);
            return field.getInt(info);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
