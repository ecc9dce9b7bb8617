/*
 * Singleton that loads sign-in data from three sources and sends the results through broadcaster
 * to the registered listeners. loadLocalSignIn sends a user sign request and fetchServerSignIn
 * sends a sign tips request, both by user id. SignInRequestHandler answers both and reports them
 * as onSignedIn or onServerLoaded, depending on the request type. loadCachedData reads today's
 * cached record in a LocalSignInCacheTask and delivers it as onLocalLoaded, while notifyCached
 * sends onLocalLoaded(null) directly. The listener list is guarded by this object's lock, which
 * broadcaster also takes while copying it.
 */
package com.ixlalor.market.manager;

import android.content.Context;

import com.ixlalor.market.model.SignInfo;
import com.ixlalor.market.request.NoOpResultCallback;
import com.ixlalor.market.request.RequestLauncher;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.widget.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到管理器类
 * <p/>
 * 负责管理签到动作 与 签到信息
 */
public class SignInManager {

    private static SignInManager instance = null;

    List<SignInListener> listeners = new ArrayList<SignInListener>();

    SignInListener broadcaster = new SignInListenerBroadcaster(this);

    private SignInManager() {
    }

    /**
     * The check and the creation both run under the class lock, so every call takes the lock, but
     * only one instance is ever built.
     */
    public static SignInManager getInstance() {
        synchronized (SignInManager.class) {
            if (instance == null) {
                instance = new SignInManager();
            }
        }
        return instance;
    }

    /**
     * Used only for log lines in addListener and removeListener, both of which hold this object's
     * lock when calling it.
     */
    private int listenerCount() {
        return listeners.size();
    }

    private SignInfo getCachedInfo() {
        return MarketUtils.getTodaySignInfo();
    }


    /**
     * 当前签到信息结果回调
     */
    private NoOpResultCallback requestCallback = new SignInRequestHandler(this);

    /**
     * 异步获取 执行签到操作
     */
    public void loadLocalSignIn(Context context) {
        AppLog.logTimestamped("SignInManager", "异步获取 执行签到操作");
        // The user id is read from the given context at call time. The reply goes to
        // requestCallback.
        RequestLauncher.requestUserSign(requestCallback, UserCenterHelper.fetchUserId(context));
    }

    public void addListener(SignInListener l) {
        if (l == null) {
            throw new NullPointerException("observer == null");
        }
        synchronized (this) {
            // A listener that is already present, by equals, is not added again, so it receives
            // each event once.
            if (!listeners.contains(l)) {
                listeners.add(l);
                AppLog.logTimestamped("market", "register: " + l.getClass().getName() + l.hashCode() + " count: " + listenerCount());
            }
        }
    }

    public void notifyCached() {
        if (broadcaster != null) {
            // Null means no cached record is supplied, so every listener's onLocalLoaded must
            // accept a null SignInfo.
            broadcaster.onLocalLoaded(null);
        }
    }

    /**
     * 异步获取
     * 查询签到信息，不触发签到操作
     */
    public void fetchServerSignIn(Context context) {
        AppLog.logTimestamped("SignInManager", "异步获取 服务端的签到数据");
        RequestLauncher.requestSignTips(requestCallback, UserCenterHelper.fetchUserId(context));
    }

    public synchronized void removeListener(SignInListener l) {
        // Removing a listener that was never added changes nothing, and the log shows the
        // unchanged count.
        listeners.remove(l);
        AppLog.logTimestamped("market", "unRegister: " + l.getClass().getName() + l.hashCode() + " count: " + listenerCount());
    }

    public void loadCachedData() {
        AppLog.logTimestamped("SignInManager", "异步获取本地的签到缓存数据");
        // The task reads the cache in doInBackground and hands the result to onPostExecute, which
        // broadcasts it as onLocalLoaded.
        new LocalSignInCacheTask().execute();
    }

    /**
     * 本地签到信息缓存获取
     */
    class LocalSignInCacheTask extends AsyncTask {

        protected SignInfo queryLocalCache(Object... params) {
            // params are ignored; the record comes from MarketUtils.getTodaySignInfo.
            return getCachedInfo();
        }

        protected void deliverCache(final SignInfo loadInfo) {
            AppLog.logTimestamped("SignInManager", "本地可用的签到缓存数据: " + (loadInfo != null ? loadInfo.toString() : "null"));
            // A null result is still broadcast, so listeners also hear when no cache exists.
            broadcaster.onLocalLoaded(loadInfo);
            super.onPostExecute(loadInfo);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return queryLocalCache(params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // The cast relies on doInBackground returning the SignInfo produced by
            // queryLocalCache.
            deliverCache((SignInfo) o);
        }
    }

    /**
     * 签到过程通知接口定义
     */
    public interface SignInListener {

        /**
         * 本地缓存签到信息加载成功
         */
        void onLocalLoaded(SignInfo localCache);

        /**
         * 执行签到操作返回结果通知
         */
        void onSignedIn(SignInfo signInfo);

        /**
         * 服务器签到
         */
        void onServerLoaded(SignInfo signInfo);

    }
}
