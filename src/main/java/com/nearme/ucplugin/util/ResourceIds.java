package com.nearme.ucplugin.util;

import android.content.Context;

/**
 * 按名称在宿主应用中查找资源id（插件不依赖宿主的R类）
 */
public class ResourceIds {

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getResourceId(Context context, String name) {
        return getId(context, name, "string");
    }
}
