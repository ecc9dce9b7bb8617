/*
 * Wraps a caller's AccountTask.Callback so that a login result can update UserAccountManager's
 * account name, in memory and in preferences, before it is passed on. Start and cancel go straight
 * through. The wrapped callback may be null, and then only the manager update happens.
 */
package com.ixlalor.market.account;

import com.ixlalor.market.util.AppPreferences;
import com.oppo.usercenter.sdk.AccountEntity;
import com.oppo.usercenter.sdk.helper.AccountTask;

class AccountLoginCallback implements AccountTask.Callback {
    final UserAccountManager manager;
    final AccountTask.Callback callback;

    AccountLoginCallback(UserAccountManager manager, AccountTask.Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (this.callback != null) {
            this.callback.onStart();
        }
    }

    @Override
    public void onResult(AccountEntity result) {
        // A null result is not passed on, so the wrapped callback's onResult never receives null.
        if (result == null) {
            return;
        }
        // Only results whose result code equals 30001001 store the account name, both in
        // userInfo.accountName and in preferences.
        if (result.getResultCode() == 30001001) {
            this.manager.userInfo.accountName = result.getAccountName();
            AppPreferences.setUserInfoName(this.manager.context, this.manager.userInfo.accountName);
        }
        // The result is passed on only after the name is stored, so a caller reading the manager's
        // userInfo here sees the new name.
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }

    @Override
    public void onCancel() {
        if (this.callback != null) {
            this.callback.onCancel();
        }
    }
}
