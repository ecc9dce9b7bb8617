package com.oppo.usercenter.sdk.helper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import com.nearme.aidl.UserEntity;

/**
 * 版本300-319的账户组件把登录账户放在系统账户中（类型com.oppo），从中读取账户名和令牌
 */
public class UserInfoHelper {

    private static final String TOKEN_TYPE = "com.oppo.usercenter.token";

    private static Account getAccount(Context context) {
        try {
            Account[] accounts = AccountManager.get(context).getAccountsByType(AccountHelper.ACCOUNT_TYPE);
            if (accounts != null && accounts.length > 0) {
                return accounts[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getAccountName(Context context) {
        Account account = getAccount(context);
        return account == null ? "" : account.name;
    }

    public static String getToken(Context context) {
        Account account = getAccount(context);
        if (account == null) {
            return "";
        }
        try {
            String token = AccountManager.get(context).peekAuthToken(account, TOKEN_TYPE);
            return token == null ? "" : token;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 有账户名和令牌时为成功（30001001），否则为失败（30001002）
     */
    public static UserEntity getUserEntity(Context context, String callingPackage) {
        String name = getAccountName(context);
        String token = getToken(context);
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(token)) {
            return new UserEntity(30001001, "success", name, token);
        }
        return new UserEntity(30001002, "fail", "", "");
    }
}
