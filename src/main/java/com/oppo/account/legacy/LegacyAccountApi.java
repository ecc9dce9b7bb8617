package com.oppo.account.legacy;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nearme.aidl.UserEntity;
import com.oppo.usercenter.sdk.helper.UserInfoHelper;

/**
 * 低于300版本的账户组件的接口：登录账户保存在系统账户中，登录界面由组件的旧入口打开
 */
public class LegacyAccountApi {

    private static final String ACTION_LEGACY_LOGIN = "oppo.intent.action.usercenter";

    public static boolean checkLogin(Context context, String callingPackage) {
        return !TextUtils.isEmpty(UserInfoHelper.getAccountName(context))
                && !TextUtils.isEmpty(UserInfoHelper.getToken(context));
    }

    public static String getToken(Context context, String callingPackage) {
        return UserInfoHelper.getToken(context);
    }

    public static String getLoginToken(Context context, String callingPackage) {
        return UserInfoHelper.getAccountName(context);
    }

    /**
     * 已登录时直接回调账户信息，否则打开登录界面
     */
    public static void login(Context context, Handler handler, String callingPackage) {
        if (checkLogin(context, callingPackage)) {
            send(handler, UserInfoHelper.getUserEntity(context, callingPackage));
        } else {
            startLogin(context, handler, callingPackage);
        }
    }

    public static void switchAccount(Context context, Handler handler, String callingPackage) {
        open(context, handler, callingPackage, true);
    }

    public static void startLogin(Context context, Handler handler, String callingPackage) {
        open(context, handler, callingPackage, false);
    }

    private static void open(Context context, Handler handler, String callingPackage, boolean isSwitch) {
        Intent intent = new Intent(ACTION_LEGACY_LOGIN);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("user.intent.from", callingPackage);
        intent.putExtra("user.intent.switch", isSwitch);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            send(handler, new UserEntity(30003043, "usercenter is not exist!", "", ""));
        }
    }

    private static void send(Handler handler, UserEntity entity) {
        if (handler != null) {
            Message m = new Message();
            m.obj = entity;
            handler.sendMessage(m);
        }
    }
}
