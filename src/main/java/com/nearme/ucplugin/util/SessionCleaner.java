package com.nearme.ucplugin.util;

import android.content.Context;

/**
 * 读取和清除插件保存的登录状态（见 {@link AccountStore}）
 */
public class SessionCleaner {

    public static void clearSession(Context context) {
        AccountStore.getPrefs(context).edit().clear().commit();
    }

    public static String getUserName(Context context) {
        return AccountStore.getUserName(context);
    }

    /**
     * 服务器下发的令牌即当前会话的用户标识，未登录时为空串
     */
    public static String getUserId(Context context) {
        return AccountStore.getPrefs(context).getString(AccountStore.KEY_TOKEN, "");
    }
}
