/*
 * Thin wrapper over HeadBuilder. The save variants first pass the ssoid to EventReporter.setSsoid
 * and only then build the header string.
 */
package com.oppo.statistics.session;

import android.content.Context;

import com.oppo.statistics.EventReporter;
import com.oppo.statistics.payload.HeadBuilder;

public class HeaderProvider {

    public static String getHeader(Context context) {
        return HeadBuilder.buildHead(context);
    }

    public static String saveSsoIdAndGetHeader(Context context, String ssoid) {
        // The ssoid is handed over before building, so the header reflects the store after that
        // call.
        EventReporter.setSsoid(context, ssoid);
        return HeadBuilder.buildHead(context);
    }

    public static String getSessionHeader(Context context) {
        return HeadBuilder.buildSessionHead(context);
    }

    public static String saveSsoIdAndGetSessionHeader(Context context, String ssoid) {
        EventReporter.setSsoid(context, ssoid);
        return HeadBuilder.buildSessionHead(context);
    }
}
