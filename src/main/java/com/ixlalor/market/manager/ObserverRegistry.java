/*
 * Process-wide registry of live objects, kept in two separate lists. register and unregister track
 * the main list. The first object registered also registers StatusBarClickManager, and each
 * register call tells RegistryEmptyNotifier to mark the app active. Removing the last object
 * unregisters the click manager and lets the notifier mark the app inactive and request a process
 * quit. registerPending and unregisterPending track the pending list, and
 * RegistryListenerBroadcaster forwards its empty and non-empty changes to every listener added
 * through addListener. finishActivities finishes each registered Activity that is not already
 * finishing.
 */
package com.ixlalor.market.manager;

import android.app.Activity;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.StatusBarClickManager;

import java.util.ArrayList;
import java.util.List;

public class ObserverRegistry {

    private List<Object> objects = new ArrayList<>();

    private static ObserverRegistry instance = null;

    RegistryListener objectListener = new RegistryEmptyNotifier(this);
    private List<Object> pendingObjects = new ArrayList<>();

    List<RegistryListener> listeners = new ArrayList<RegistryListener>();

    RegistryListener dispatcher = new RegistryListenerBroadcaster(this);

    private ObserverRegistry() {
    }

    /**
     * Double-checked lazy creation: the second null check stops two threads that both passed the
     * first check from each building an instance.
     */
    public static ObserverRegistry getInstance() {
        if (instance == null) {
            synchronized (ObserverRegistry.class) {
                if (instance == null) {
                    instance = new ObserverRegistry();
                }
            }
        }
        return instance;
    }

    public void addListener(RegistryListener listener) {
        if (listener == null) {
            throw new NullPointerException("observer == null");
        }
        synchronized (this) {
            // A listener that is already present, by equals, is not added again, so it is called
            // once per event.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void register(Object that) {
        if (that == null) {
            throw new NullPointerException("observer == null");
        }

        synchronized (this) {
            // fire click manager if needed

            if (objects.isEmpty()) {
                // Checked before the add, so the click manager is registered only when the list
                // goes from empty to its first object.
                StatusBarClickManager.getInstance().register(OPPOMarketApplication.appContext);
            }
            if (!objects.contains(that)) {
                objects.add(that);
                AppLog.logTimestamped("market", "register: " + that.getClass().getName() + that.hashCode() + " count: " + size());
            }
        }
        // notify our listener
        objectListener.onNonEmpty();
    }

    public int size() {
        return objects.size();
    }

    public void removeListener(RegistryListener listener) {
        listeners.remove(listener);
    }

    public void unregister(Object that) {
        objects.remove(that);
        AppLog.logTimestamped("market", "unRegister: " + that.getClass().getName() + that.hashCode() + " count: " + size());
        // This runs after every unregister, even for an object that was never registered.
        // Unregistering from an already empty list therefore repeats the stop and the empty
        // notification.
        if (size() == 0) {
            // stop click manager if needed
            StatusBarClickManager.getInstance().unregister(OPPOMarketApplication.appContext);
            AppLog.logTimestamped("market", "onObjectClear:  count: " + size());
            // object clear notification
            objectListener.onEmpty();
        }
    }

    public void finishActivities() {
        AppLog.logTimestamped("market_quit", "**************未结束的Activity************");
        // Entries that are not Activities, and activities already finishing, are skipped.
        for (final Object object : objects) {
            if (object != null && object instanceof Activity) {
                final Activity activity = (Activity) object;
                if (!activity.isFinishing()) {
                    AppLog.logTimestamped("market_quit", "Activity Name: " + activity.getClass().getName());
                    activity.finish();
                }
            }
        }
        AppLog.logTimestamped("market_quit", "**************强制停止Activity************");
    }

    public void registerPending(Object that) {
        if (that == null) {
            throw new NullPointerException("observer == null");
        }
        synchronized (this) {
            if (!pendingObjects.contains(that)) {
                pendingObjects.add(that);
            }
        }
        // Listeners hear onNonEmpty on every pending register, including duplicates, not only on
        // the first one.
        dispatcher.onNonEmpty();
    }

    public int pendingSize() {
        return pendingObjects.size();
    }

    public void unregisterPending(Object that) {
        pendingObjects.remove(that);
        // onEmpty is sent on each removal that leaves the list empty, including removal of an
        // object that was never added.
        if (pendingSize() == 0) {
            dispatcher.onEmpty();
        }
    }

    /**
     * Used both for the registry's own hook on the main list and for external listeners of the
     * pending list.
     */
    public interface RegistryListener {

        void onEmpty();

        void onNonEmpty();
    }
}
