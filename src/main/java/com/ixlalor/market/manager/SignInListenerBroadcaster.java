/*
 * Relays sign-in events from SignInManager to each registered SignInListener. Each method copies
 * the listener list into an array while holding the manager's lock, logs the payload, and then
 * calls the listeners outside the lock. A listener can therefore add or remove listeners without
 * disturbing the dispatch in progress. Server results are relayed as onLocalLoaded, not
 * onServerLoaded, and are followed by a refresh of UserAccountManager.
 */
package com.ixlalor.market.manager;

import com.ixlalor.market.account.UserAccountManager;
import com.ixlalor.market.model.SignInfo;
import com.ixlalor.market.util.AppLog;

class SignInListenerBroadcaster implements SignInManager.SignInListener {
    final SignInManager owner;

    SignInListenerBroadcaster(SignInManager owner) {
        this.owner = owner;
    }

    @Override
    public void onLocalLoaded(SignInfo localCache) {
        SignInManager.SignInListener[] listenerSet = null;
        synchronized (owner) {
            // The array is sized under the same lock as toArray, so the copy matches the list
            // exactly. A listener added after this point sees only later events.
            listenerSet = new SignInManager.SignInListener[owner.listeners.size()];
            owner.listeners.toArray(listenerSet);
        }
        // dispatch notification
        AppLog.logTimestamped("SignInManager", "当查询本地签到数据返回时回调： " + (localCache != null ? localCache.toString() : "null"));
        if (listenerSet != null) {
            for (final SignInManager.SignInListener l : listenerSet) {
                // An exception thrown by one listener stops delivery to the rest and propagates to
                // the caller.
                l.onLocalLoaded(localCache);
            }
        }
    }

    @Override
    public void onSignedIn(SignInfo signInfo) {
        SignInManager.SignInListener[] listenerSet = null;
        synchronized (owner) {
            listenerSet = new SignInManager.SignInListener[owner.listeners.size()];
            owner.listeners.toArray(listenerSet);
        }
        // dispatch notification
        AppLog.logTimestamped("SignInManager", "执行签到返回时回调： " + (signInfo != null ? signInfo.toString() : "null"));
        if (listenerSet != null) {
            for (final SignInManager.SignInListener l : listenerSet) {
                l.onSignedIn(signInfo);
            }
        }
    }

    @Override
    public void onServerLoaded(SignInfo signInfo) {
        SignInManager.SignInListener[] listenerSet = null;
        synchronized (owner) {
            listenerSet = new SignInManager.SignInListener[owner.listeners.size()];
            owner.listeners.toArray(listenerSet);
        }
        // dispatch notification; server data is delivered through onLocalLoaded
        AppLog.logTimestamped("SignInManager", "当查询服务器签到数据返回时回调： " + (signInfo != null ? signInfo.toString() : "null"));
        if (listenerSet != null) {
            for (final SignInManager.SignInListener l : listenerSet) {
                l.onLocalLoaded(signInfo);
            }
        }
        // refresh data into Account Manager
        UserAccountManager.getInstance().refreshData();
    }
}
