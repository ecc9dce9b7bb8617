/*
 * Singleton that counts live objects and calls QuitOnEmptyListener, which requests a process quit,
 * once the last object is unregistered. register adds an object once, by equals, and unregister
 * removes it and then checks the count. size returns the count and, when AppConfig.sendStats is
 * set, first logs each remaining object. register and size lock the object list; unregister also
 * holds the registry's own lock.
 */
package com.ixlalor.market.manager;

import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地对象监控管理器
 * <p/>
 * 用于集中关联需要等待所有关联本地对象销毁之后触发的动作
 */
public class SimpleObjectRegistry {

    private List<Object> objects = new ArrayList<>();

    private static SimpleObjectRegistry instance = null;

    EmptyListener listener = new QuitOnEmptyListener(this);


    private SimpleObjectRegistry() {
    }

    public static SimpleObjectRegistry getInstance() {
        synchronized (SimpleObjectRegistry.class) {
            if (instance == null) {
                instance = new SimpleObjectRegistry();
            }
        }
        return instance;
    }

    public void register(Object that) {
        if (that == null) {
            throw new NullPointerException("observer == null");
        }
        synchronized (objects) {
            if (!objects.contains(that)) {
                objects.add(that);
                AppLog.logTimestamped("market_quit", "register: " + that.getClass().getName() + " | " + that.toString() + " | " + that.hashCode() + " count: " + size());
            }
        }
    }

    public int size() {

        // unregister calls size() three times: in its log line, in its check and in the empty log.
        // With stats on, each unregister therefore logs the remaining list repeatedly.
        if (AppConfig.sendStats) {
            synchronized (objects) {
                AppLog.logTimestamped("market_quit", "remain:  " + objects.size());
                if (objects.size() > 0) {
                    for (Object object : objects) {
                        AppLog.logTimestamped("market_quit", "remain:  " + object.getClass().getName() + " | " + object.toString() + " | " + object.hashCode());
                    }
                }
            }
        }
        synchronized (objects) {
            // Java monitors are reentrant, so calling size() inside unregister's list block does
            // not deadlock.
            return objects.size();
        }

    }

    public synchronized void unregister(Object that) {
        synchronized (objects) {
            objects.remove(that);
            AppLog.logTimestamped("market_quit", "unRegister: " + that.getClass().getName() + " | " + that.toString() + " | " + that.hashCode() + " count: " + size());
        }
        // This runs after each removal, even of an unknown object, so onEmpty fires again whenever
        // unregister is called on an empty list.
        if (size() == 0) {

            AppLog.logTimestamped("market_quit", "onObjectClear:  count: " + size());
            // object clear notification
            listener.onEmpty();
        }
    }

    interface EmptyListener {

        void onEmpty();
    }
}
