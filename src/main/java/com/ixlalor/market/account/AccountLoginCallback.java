package com.ixlalor.market.account;

import com.ixlalor.market.util.AppPreferences;
import com.oppo.usercenter.sdk.e;

/**
 * Wraps a caller's callback, which may be null, and forwards every call to it after this class's
 * own handling.
 */
class AccountLoginCallback implements com.oppo.usercenter.sdk.helper.b_2.a_2 {
    final AccountManager2 manager;
    final com.oppo.usercenter.sdk.helper.b_2.a_2 callback;

    AccountLoginCallback(AccountManager2 manager, com.oppo.usercenter.sdk.helper.b_2.a_2 callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void a() {
        if (this.callback != null) {
            this.callback.a();
        }
    }

    @Override
    public void a(e result) {
        // A null result is not forwarded.
        if (result == null) {
            return;
        }
        // Only results whose c() equals 30001001 store b() as the account name, both in
        // userInfo.summary and in preferences.
        if (result.c() == 30001001) {
            this.manager.userInfo.summary = result.b();
            AppPreferences.setUserInfoName(this.manager.context, this.manager.userInfo.summary);
        }
        if (this.callback != null) {
            this.callback.a(result);
        }
    }

    @Override
    public void b() {
        if (this.callback != null) {
            this.callback.b();
        }
    }
}
