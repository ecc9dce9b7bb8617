package com.oppo.statistics.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 统计记录的时间：毫秒数和"yyyy-MM-dd HH:mm:ss"格式的文本
 */
public class TimeUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date(time));
    }

    public static String currentTimeString() {
        return formatTime(System.currentTimeMillis());
    }
}
