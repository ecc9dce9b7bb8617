package com.ixlalor.market.reflect;

import android.os.Handler;

/**
 * Calls the hidden Handler.hasCallbacks(Runnable). Failures propagate, so callers can fall back.
 */
public class HandlerReflect {

    public static boolean hasPendingCallback(Handler handler, Runnable r) {
        Object result = PackageManagerReflect.invoke(handler, "hasCallbacks", new Class[]{Runnable.class},
                new Object[]{r});
        return Boolean.TRUE.equals(result);
    }
}
