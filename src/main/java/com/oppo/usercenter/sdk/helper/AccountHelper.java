package com.oppo.usercenter.sdk.helper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 与账户组件（com.oppo.usercenter）交互：版本号、本地账户及启动登录界面
 */
public class AccountHelper {

    public static final String USERCENTER_PACKAGE = "com.oppo.usercenter";
    public static final String ACCOUNT_TYPE = "com.oppo";

    private static final String ACTION_LOGIN = "com.oppo.usercenter.account.login";
    private static final String ACTION_ACCOUNT_LOGIN = "com.oppo.usercenter.account.login.new";
    private static final String ACTION_USERCENTER = "oppo.intent.action.usercenter";

    private static final String EXTRA_PACKAGE = "extra_request_package_name";
    private static final String EXTRA_TYPE = "extra_request_type";

    /**
     * 账户组件的版本号，未安装时为0
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(USERCENTER_PACKAGE, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 本地是否有账户组件登录的账户
     */
    public static boolean hasAccount(Context context) {
        try {
            Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
            return accounts != null && accounts.length > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 启动账户组件的登录界面；isLogin为false时允许切换账户。组件不存在时抛出ActivityNotFoundException
     */
    public static void startLogin(Context context, String callingPackage, boolean isLogin) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra(EXTRA_PACKAGE, callingPackage);
        intent.putExtra(EXTRA_TYPE, isLogin ? "login" : "switch");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startAccountLogin(Context context, String callingPackage) {
        Intent intent = new Intent(ACTION_ACCOUNT_LOGIN);
        intent.putExtra(EXTRA_PACKAGE, callingPackage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startLoginAsync(Context context, String callingPackage) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra(EXTRA_PACKAGE, callingPackage);
        intent.putExtra(EXTRA_TYPE, "async");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开账户组件的用户中心界面
     */
    public static void startUserCenter(Context context, String callingPackage) {
        Intent intent = new Intent(ACTION_USERCENTER);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_PACKAGE, callingPackage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
