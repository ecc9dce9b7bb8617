/*
 * Turns three account broadcast actions (login, logout, name change) into the matching call on one
 * static AccountListener. UserAccountManager registers itself through setListener in its
 * constructor.
 */
package com.ixlalor.market.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AccountChangeReceiver extends BroadcastReceiver {
    /**
     * Static, so every receiver instance the system creates shares it; a later setListener
     * replaces the earlier listener.
     */
    static AccountListener listener = null;

    public static void setListener(AccountListener l) {
        listener = l;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before any listener is set are dropped.
        if (null == listener) {
            return;
        }
        String action = intent.getAction();
        if (action.equals("com.oppo.usercenter.account_login")) {
            listener.onLogin();
        }
        if (action.equals("com.oppo.usercenter.account_logout")) {
            listener.onLogout();
        }
        if (action.equals("com.oppo.usercenter.modify_name")) {
            listener.onModifyName();
        }
    }
}
