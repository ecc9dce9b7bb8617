package com.nearme.sns.c;

import android.content.Context;

/**
 * 按名称查找宿主应用的字符串资源id
 */
public class ResourceUtil {

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
