package com.ixlalor.market.account;

/**
 * Account events. UserAccountManager implements these and relays each one to its registered
 * listeners.
 */
public interface AccountListener {
    void onLogin();

    void onLogout();

    void onModifyName();

    void onUserInfoLoaded();
}
