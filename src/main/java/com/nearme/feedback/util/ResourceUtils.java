package com.nearme.feedback.util;

import android.content.Context;

/**
 * 按名称查找宿主应用的资源id
 */
public class ResourceUtils {

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
