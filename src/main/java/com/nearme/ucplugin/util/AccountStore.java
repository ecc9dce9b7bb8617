package com.nearme.ucplugin.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存插件登录后的用户名和令牌
 */
public class AccountStore {

    static final String PREFS_NAME = "ucplugin_account";
    static final String KEY_USER_NAME = "userName";
    static final String KEY_TOKEN = "token";

    static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveUserName(Context context, String userName) {
        getPrefs(context).edit().putString(KEY_USER_NAME, userName).commit();
    }

    public static void saveToken(Context context, String token) {
        getPrefs(context).edit().putString(KEY_TOKEN, token).commit();
    }

    public static String getUserName(Context context) {
        return getPrefs(context).getString(KEY_USER_NAME, "");
    }
}
