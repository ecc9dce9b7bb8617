/*
 * Static helpers that read a system property through reflection, read a boolean flag from a class
 * loaded by name, and test strings for emptiness.
 */
package com.nearme.feedback.util;

import java.lang.reflect.Method;

public class SystemUtils {

    public SystemUtils() {

    }

    public static String getSystemProperty(String name, String defValue)
                                throws IllegalArgumentException {
        String value = defValue;
        try {
            // SystemProperties is reached by reflection. Any failure other than
            // IllegalArgumentException returns defValue; a null defValue makes new String throw,
            // so null comes back.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get",new Class<?>[] { String.class, String.class });
            value = (String)get.invoke(clazz, new Object[] { new String(name), new String(defValue) });
        } catch(IllegalArgumentException iAE){
            throw iAE;
        } catch (Exception e) {
            value = defValue;
        }

        return value;
    }

    public static boolean isInternationalRom() {
        boolean isInternational;
        try {
            // Loading the class by name first turns a missing class into ClassNotFoundException
            // and false, because the direct field read would fail with an Error that no catch here
            // handles.
            Class.forName("com.oppo.a.c");
            isInternational = com.oppo.a.c.a;
        } catch (ClassNotFoundException e) {
            isInternational = false;
        } catch (Exception e) {
            isInternational = false;
        }

        return isInternational;
    }
    
    public static boolean isEmpty(String str) {
        // True for null or "", while " " counts as not empty.
        return (str == null || str.length() <= 0) ? true : false;
    }
}
