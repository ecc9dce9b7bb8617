/*
 * Reads a stored account result for an ssoid from the account component package's shared
 * preferences, opened through createPackageContext. A stored string is parsed by
 * AccountEntity.parse and then forced to success, with the ssoid as account name. A missing or
 * empty entry gives a failure entity with code 30003045. If the package can't be opened, the
 * result is null.
 */
package com.oppo.usercenter.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

class AccountResultReader {

    public static AccountEntity readAccountResult(Context context, String ssoid) {
        AccountEntity ar = null;
        Context hostContext = null;
        try {
            hostContext = context.createPackageContext("com.oppo.usercenter",
                    Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (hostContext != null) {
            // Each ssoid has its own key: ssoid "123" is read from "ACCOUNT_RESULT_123".
            String res = hostContext.getSharedPreferences("ACCOUNT_RESULT_ENTITY",
                    Context.MODE_WORLD_READABLE).getString("ACCOUNT_RESULT_" + ssoid,
                    "");
            Log.e("AccountResultReader", "ACCOUNT RESULT found = " + !TextUtils.isEmpty(res));

            if (!TextUtils.isEmpty(res)) {
                ar = AccountEntity.parse(res);
                // setData overwrites the success flag, account name, code and message, whatever
                // the stored string held for them.
                setData(ar, ssoid);
            } else {
                // 账户组件版本过低
                ar = new AccountEntity();
                ar.setSuccess(false);
                ar.setAccountName(ssoid);
                ar.setResultCode(30003045);
                ar.setResultMsg("usercenter low version");
            }
        }

        return ar;
    }

    /**
     * Marks the entity successful with code 30001001 and "success", and sets userId as the account
     * name.
     */
    private static void setData(AccountEntity accountInfo, String userId) {
        accountInfo.setSuccess(true);
        accountInfo.setAccountName(userId);
        accountInfo.setResultCode(30001001);
        accountInfo.setResultMsg("success");
    }
}
