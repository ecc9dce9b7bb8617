package com.ixlalor.market.reflect;

import android.app.Activity;
import android.content.Context;

/**
 * Calls the hidden Activity.isResumed().
 */
public class ActivityReflect {

    /**
     * A context that is not an Activity, or a failed call, counts as not resumed.
     */
    public static boolean isActivityResumed(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        try {
            Object result = PackageManagerReflect.invoke(context, "isResumed", new Class[0], new Object[0]);
            return Boolean.TRUE.equals(result);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
}
