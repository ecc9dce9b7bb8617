/*
 * Wraps UserCenterApi with fallbacks to log the user in, open or switch accounts, and read the
 * current user id and names. The readers first check whether the user-center package is installed.
 * If it is, they ask UserCenterApi and fall back to a uid content provider or an AccountManager
 * account; if not, they use SessionCleaner. findSystemAccount fills the shared systemAccount,
 * which its caller reads right after. Logins that need an outcome go through the one static
 * LoginHandler, which holds a single LoginCallback at a time.
 */
package com.ixlalor.market.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.nearme.aidl.UserEntity;
import com.nearme.ucplugin.activity.LoginActivity;
import com.nearme.ucplugin.activity.ReLoginActivity;
import com.nearme.ucplugin.util.SessionCleaner;
import com.oppo.usercenter.sdk.AccountEntity;
import com.oppo.usercenter.sdk.UserCenterApi;
import com.oppo.usercenter.sdk.helper.AccountTask;
import com.ixlalor.market.R;

/**
 * Helper for logging in to the user center and reading the current account.
 */
public class UserCenterHelper {

    /**
     * Holds the first account flagged as the system account. Only findSystemAccount writes it, and
     * the value stays as it is until that method runs again.
     */
    private static Account systemAccount = null;
    /**
     * Built on the main looper, so login results and LoginCallback calls arrive on the main
     * thread, whatever thread started the login.
     */
    private static LoginHandler loginHandler = new LoginHandler(Looper.getMainLooper());

    /**
     * Returns a positive uid or -1. Any exception on the provider path falls through to the
     * account fallback. That covers a null cursor, an empty result or a non-numeric value. The
     * cursor is closed in finally either way.
     */
    public static int getUid(Context pContext) {
        int rUid = -1;
        Cursor oCursor = null;
        try {
            oCursor = pContext.getContentResolver().query(Uri.parse("content://com.oppo.usercenter.accountinfo"), null, null, null, null);
            oCursor.moveToFirst();
            String uidStr = oCursor.getString(1);
            if (TextUtils.isEmpty(uidStr)) {
                uidStr = "0";
            }

            rUid = Integer.parseInt(uidStr);
        } catch (Exception e) {
            // Provider not readable: fall back to the system account's user data
            findSystemAccount(pContext);
            if (systemAccount != null) {
                try {
                    AccountManager accountManager = AccountManager.get(pContext);
                    rUid = Integer.parseInt(accountManager.getUserData(systemAccount, "user.data.uid"));
                } catch (Exception ex) {
                    rUid = -1;
                }
            } else {
                rUid = -1;
            }
        } finally {
            if (oCursor != null) {
                try {
                    oCursor.close();
                } catch (Exception e) {
                    ;
                }
            }
        }

        // Folds 0 and negative values from either path into -1. For example, an empty provider
        // value becomes "0", parses to 0 and is returned as -1.
        if (rUid <= 0) {
            rUid = -1;
        }
        return rUid;
    }

    /**
     * type 1 prefers the user name over the account name, type 2 always gives the account name,
     * and any other type gives "". A null AccountEntity also yields "".
     */
    private static String queryUserInfo(int type, Context context, AccountTask.Callback callback) {
        String strUserInfo = "";

        if (NetworkUtils.isPackageInstalled(context, "com.oppo.usercenter")) {
            try {
                AccountEntity account = UserCenterApi.getAccountResult(context, "1");
                if (account != null) {
                    if (account.getResultCode() == 30001001) {
                        switch (type) {
                            case 1:
                                if (account.hasUserName()) {
                                    strUserInfo = account.getUserName();
                                } else {
                                    strUserInfo = account.getAccountName();
                                }
                                break;
                            case 2:
                                strUserInfo = account.getAccountName();
                                break;
                            default:
                                strUserInfo = "";
                                break;
                        }
                    } else if (account.getResultCode() == 30003045) {
                        if (callback != null) {
                            refreshUserInfo(context, callback);
                        }
                        strUserInfo = "";
                    } else {
                        strUserInfo = UserCenterApi.getUserName(context, "1");
                    }
                }
            } catch (Exception e) {
                // On any exception, the name of the system account is used if findSystemAccount
                // finds one; otherwise the result stays "".
                findSystemAccount(context);
                if (systemAccount != null) {
                    strUserInfo = systemAccount.name;
                }
            }
            return strUserInfo;
        }

        strUserInfo = SessionCleaner.getUserName(context);
        return strUserInfo;
    }

    public static String getUserName(Context context, AccountTask.Callback callback) {
        return queryUserInfo(1, context, callback);
    }

    /**
     * Drops queued messages and the callback on the shared handler, so a login result that arrives
     * later reaches no callback.
     */
    public static void clearCallbacks() {
        if (loginHandler != null) {
            loginHandler.removeCallbacksAndMessages(null);
            loginHandler.setCallback(null);
        }
    }

    /**
     * Starts a login with no LoginCallback. new Handler() binds to the calling thread's looper, so
     * the caller must be on a thread that has one.
     */
    public static void login(Activity activity) {
        launchLogin(activity, new Handler());
    }

    /**
     * If the call fails and the user-center package is missing, ReLoginActivity starts. If the
     * package is installed, a usercenter_no_exist toast shows. If that fallback itself throws, a
     * no_pay_service toast shows instead.
     */
    public static void openUserCenter(Activity activity, Handler handler) {
        try {
            UserCenterApi.openUserCenter(activity.getApplicationContext(), handler, "1");
        } catch (Exception e) {
            try {
                if (!NetworkUtils.isPackageInstalled(activity, "com.oppo.usercenter")) {
                    activity.startActivity(new Intent(activity, ReLoginActivity.class));
                } else {
                    Toast.makeText(activity, R.string.usercenter_no_exist, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                Toast.makeText(activity, R.string.no_pay_service, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Picks the login route in this order: the UserCenterApi login service when it is available,
     * then LoginActivity when the user-center package is missing, then an implicit intent with a
     * custom action. Any exception shows the usercenter_no_exist toast.
     */
    public static void launchLogin(Context context, Handler handler) {
        try {
            if (UserCenterApi.isLoginServiceAvailable(context)) {
                UserCenterApi.login(context.getApplicationContext(), handler, "1");
            } else if (!NetworkUtils.isPackageInstalled(context, "com.oppo.usercenter")) {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.addFlags(268435456);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent("oppo.intent.action.usercenter");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.putExtra("user.intent.from", 1);
                intent.addFlags(268435456);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Toast.makeText(context, R.string.usercenter_no_exist, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When the user is already logged in, the callback runs at once on the calling thread.
     * Otherwise it is stored on the shared loginHandler, replacing any earlier callback, and fires
     * later on the main thread.
     */
    public static void loginWithCallback(Context context, LoginCallback callback) {
        if (isLoggedIn(context)) {
            if (callback != null) {
                callback.loginSuccessed();
            }
        } else {
            loginHandler.setCallback(callback);
            launchLogin(context, loginHandler);
        }
    }

    /**
     * Returns the user id as a string, or "-1" when none is known. With the package installed, an
     * empty or "0" token is replaced by getUid; a token "0" with no provider uid gives "-1". Every
     * call also reports statistics: resumeStatistics when there is no id, otherwise
     * recordPageStats with the id. Errors in that step are ignored.
     */
    public static String fetchUserId(Context context) {
        String strUserId = "";

        if (NetworkUtils.isPackageInstalled(context, "com.oppo.usercenter")) {
            try {
                strUserId = UserCenterApi.getLoginToken(context, "1");
                if (TextUtils.isEmpty(strUserId) || "0".equals(strUserId)) {
                    strUserId = "" + getUid(context);
                }
            } catch (Exception e) {
                strUserId = "" + getUid(context);
            }
        } else {
            try {
                strUserId = SessionCleaner.getUserId(context);
                if (TextUtils.isEmpty(strUserId)) {
                    strUserId = "-1";
                }
            } catch (Exception e) {
                e.printStackTrace();
                strUserId = "-1";
            }
        }
        try {
            if (TextUtils.isEmpty(strUserId) || "-1".equals(strUserId)) {
                StatsReporter.resumeStatistics(context);
            } else {
                StatsReporter.recordPageStats(context, strUserId);
            }
        } catch (Exception e) {
            ;
        }
        return strUserId;
    }

    public static String getUserAccount(Context context, AccountTask.Callback callback) {
        return queryUserInfo(2, context, callback);
    }

    /**
     * Reports the account-switch result to handler or, when handler is null, to an
     * AccountToastHandler that toasts on activity. A failed call shows the no_pay_service toast.
     */
    public static void loadUserCenterData(Activity activity, Handler handler) {
        Handler callback = handler == null ? new AccountToastHandler(activity) : handler;

        try {
            UserCenterApi.switchAccountLegacy(activity.getApplicationContext(), callback, "1");

        } catch (Exception e) {
            Toast.makeText(activity, R.string.no_pay_service, Toast.LENGTH_SHORT).show();
        }

    }

    public static String getSessionInfo(Context context) {
        return UserCenterApi.getUserName(context, "1");
    }

    private static void refreshUserInfo(Context context, AccountTask.Callback callback) {
        UserCenterApi.fetchAccountInfo(context, true, UserCenterApi.getLoginToken(context, "1"), "1", callback);
    }

    /**
     * Any id other than "" or "-1" counts as logged in. Because this goes through fetchUserId, it
     * also triggers the statistics step.
     */
    public static boolean isLoggedIn(Context context) {
        String uId = fetchUserId(context);
        return !TextUtils.isEmpty(uId) && !"-1".equals(uId);
    }

    public static boolean hasUserCenterAccount(Context context) {
        return UserCenterApi.hasAccount(context);
    }

    /**
     * Starts a login, passing a null handler, only when isAccountValid returns false.
     */
    public static void startSessionIfNeeded(Context context) {
        if (!UserCenterApi.isAccountValid(context, "1")) {
            UserCenterApi.startLoginAsync(context, null, "1");
        }
    }

    /**
     * Calls fetchUserId twice, once inside isLoggedIn and again for the result. A null result
     * means not logged in.
     */
    public static String getUserIdIfLoggedIn(Context context) {
        return !isLoggedIn(context) ? null : fetchUserId(context);
    }

    /**
     * Scans AccountManager accounts of one fixed type and keeps the first whose "SystemAccount"
     * user data is "true", or null when none matches. If listing the accounts throws,
     * systemAccount keeps its previous value.
     */
    private static void findSystemAccount(final Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = null;
        try {
            accounts = accountManager.getAccountsByType("com.oppo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (accounts != null) {
            systemAccount = null;
            int i = accounts.length;
            for (int j = 0; j < i; j++) {
                Account account = accounts[j];
                String str = accountManager.getUserData(account, "SystemAccount");
                if ((str != null) && ("true".equals(str))) {
                    systemAccount = account;
                    break;
                }
            }
        }
    }

    public interface LoginCallback {
        void loginSuccessed();

        void loginFailed();
    }

    private static class LoginHandler extends Handler {
        private LoginCallback callback;

        public LoginHandler(Looper looper) {
            super(looper);
        }

        public void setCallback(LoginCallback callback) {
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserEntity user = (UserEntity) msg.obj;
            // Only a non-null UserEntity with this result code counts as success. A null obj or
            // any other code calls loginFailed, and the callback stays set afterwards.
            if ((user != null) && (user.getResultCode() == 30001001)) {
                if (callback != null) {
                    callback.loginSuccessed();
                }
            } else {
                if (callback != null) {
                    callback.loginFailed();
                }
            }
        }
    }

}
