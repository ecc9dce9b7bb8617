package com.nearme.feedback.util;

import android.content.Context;

/**
 * 保存最近一次查询到的新回复数目
 */
public class ReplyCounter {

    private static final String PREFS_NAME = "feedback_prefs";
    private static final String KEY_REPLY_COUNT = "new_reply_count";

    public static void saveReplyCount(Context context, int count) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt(KEY_REPLY_COUNT, count).commit();
    }

    public static int getCount(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_REPLY_COUNT, 0);
    }
}
