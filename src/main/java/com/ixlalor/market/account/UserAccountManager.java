/*
 * Keeps the user's profile in step with account events. The constructor runs once, from
 * getInstance. When the user is logged in, it restores the nickname and nbeans from preferences,
 * resolves the account name and fetches sign-in state, and it then registers with
 * AccountChangeReceiver. Login and name-change events notify listeners and call
 * SignInManager.fetchServerSignIn, and login also re-resolves the name. Logout resets the profile,
 * persists it through onUserInfoLoaded and calls clearSession. refreshData sends one user-info
 * request, and its result replaces userInfo and is persisted.
 */
package com.ixlalor.market.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.happymonth.RedBagBuoyView;
import com.ixlalor.market.manager.SignInManager;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.UserProfile;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.request.ResultCallback;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.UserCenterHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton. It receives account changes, keeps the nickname and nbeans in
 * UserProfile and preferences, and relays every event to its listeners.
 */
public class UserAccountManager implements AccountListener, ResultCallback {
    private static UserAccountManager instance = null;

    private List<AccountListener> listeners = null;
    private SignInManager accountStore = null;

    public static Activity activity = null;

    UserProfile userInfo = null;
    Context context = null;
    /**
     * Keeps refreshData from sending a second user-info request while one is pending. The success
     * callback clears it, and so does a failure of request type 89.
     */
    private boolean requesting = false;
    private String lastAccountId = null;
    /**
     * Starts true. refreshData clears it on its first pass while logged in, so later calls while
     * still logged in do nothing.
     */
    private boolean needsRefresh = true;

    private UserAccountManager() {
        AppLog.logTimestamped("AccMng", "AccountManager get Instance");
        context = OPPOMarketApplication.appContext;
        listeners = new ArrayList<>();
        accountStore = SignInManager.getInstance();
        userInfo = UserProfile.getInstance();
        // The saved nickname and nbeans are available at once, before refreshData fetches fresh
        // values.
        if (UserCenterHelper.isLoggedIn(context)) {
            userInfo.nickname = AppPreferences.getUserInfoNick(context);
            userInfo.nbeans = AppPreferences.getUserInfoNbean(context);
            loadUserInfo();

            accountStore.fetchServerSignIn(context);
        }
        // From here on, account broadcasts reach this instance.
        AccountChangeReceiver.setListener(this);
    }

    /**
     * 唯一获取实例的方法
     *
     * @return 该类的实例
     */
    public static UserAccountManager getInstance() {
        // Double-checked: the outer test skips locking once the instance exists, and the inner
        // test stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (UserAccountManager.class) {
                if (instance == null) {
                    instance = new UserAccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * The accountName falls back from the account token to the saved name, then to the nickname.
     * AccountLoginCallback may overwrite it later.
     */
    private void loadUserInfo() {
        // Passing null gives AccountLoginCallback no caller callback, so a later result only
        // updates the name.
        userInfo.accountName = fetchToken(null);
        if (TextUtils.isEmpty(userInfo.accountName)) {
            userInfo.accountName = AppPreferences.getUserInfoName(context);
            if (TextUtils.isEmpty(userInfo.accountName)) {
                userInfo.accountName = userInfo.nickname;
            }
        }
    }

    /**
     * Returns the value from UserCenterHelper.getUserAccount at once. The wrapped callback also
     * stores the name if a later result carries code 30001001.
     */
    public String fetchToken(com.oppo.usercenter.sdk.helper.AccountTask.Callback callback) {
        return UserCenterHelper.getUserAccount(context, new AccountLoginCallback(this, callback));
    }

    public void addPoints(int points) {
        // The lock is on the userInfo object held at call time. clientDidGetResultObject swaps in
        // a new object, so the lock covers only that instance.
        synchronized (userInfo) {
            // nbeans is the value onUserInfoLoaded writes to the Nbean preference.
            userInfo.nbeans += points;
        }
    }

    @Override
    public void onLogin() {
        AppLog.logTimestamped("AccMng", "Account login");
        // The name is resolved before listeners run, so they see the new account; the sign-in
        // fetch comes last.
        loadUserInfo();
        for (AccountListener listener : listeners) {
            listener.onLogin();
        }
        accountStore.fetchServerSignIn(context);
    }

    @Override
    public void onLogout() {
        AppLog.logTimestamped("AccMng", "Account logout");
        userInfo.reset();
        for (AccountListener listener : listeners) {
            listener.onLogout();
        }
        // Listeners hear onLogout first, then onUserInfoLoaded once the reset nickname and nbeans
        // are saved.
        onUserInfoLoaded();
        clearSession();
    }

    @Override
    public void clientDidFailWithError(int requestType, int code, String error, GenericRecord request) {
        // Only request type 89 is handled. Any other type leaves requesting and userInfo
        // unchanged.
        switch (requestType) {
        case 89:
            requesting = false;
            userInfo.reset();
            break;
        default:
            break;
        }
    }

    @Override
    public void clientDidGetResultObject(Object result, int type) {
        // The cast requires the result to be a UserProfile; any other type throws
        // ClassCastException.
        requesting = false;
        // The parsed result replaces the shared userInfo object, then the accountName is recomputed
        // and everything is persisted.
        userInfo = (UserProfile) result;
        loadUserInfo();
        onUserInfoLoaded();
    }

    @Override
    public void clientDidSerializeResultObject(Object result, int type) {
    }

    @Override
    public void clientGetPbBytes(byte[] body, String type, int responseCode) {
    }

    @Override
    public void clientGetResult(int responseCode, String request, int type) {
    }

    @Override
    public void onModifyName() {
        AppLog.logTimestamped("AccMng", "Account modify name");
        for (AccountListener listener : listeners) {
            listener.onModifyName();
        }
        accountStore.fetchServerSignIn(context);
    }

    @Override
    public void onUserInfoLoaded() {
        AppLog.logTimestamped("AccMng", "Account GetUserNBeanResult");
        // Preferences are written before listeners are notified, so a listener that reads
        // preferences sees the current values.
        AppPreferences.setUserInfoNick(context, userInfo.nickname);
        AppPreferences.setUserInfoNbean(context, userInfo.nbeans);
        for (AccountListener listener : listeners) {
            listener.onUserInfoLoaded();
        }

    }

    public void clearSession() {
        // Does nothing when accountStore is null. It runs as the last step of onLogout.
        if (accountStore != null)
            accountStore.notifyCached();
    }

    /**
     * Logged in and not yet refreshed: calls RedBagBuoyView.requestData, sends the user-info
     * request unless one is pending, then clears needsRefresh either way. Logged out: runs the
     * full onLogout path on every call.
     */
    public void refreshData() {
        if (UserCenterHelper.isLoggedIn(context) && needsRefresh) {
            AppLog.logTimestamped("AccMng", "requestData begin ");
            RedBagBuoyView.requestData();

            // 只请求个人信息
            if (!requesting) {
                // Set before sending, so a call made before the reply arrives skips the request.
                requesting = true;
                RequestSender.sendUserInfo(this, UserCenterHelper.fetchUserId(context),
                        AppPreferences.getMobileName(context));
            }
            needsRefresh = false;
        } else if (!UserCenterHelper.isLoggedIn(context)) {
            onLogout();
        }
    }
}
