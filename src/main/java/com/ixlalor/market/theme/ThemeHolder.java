/*
 * Holds one process-wide ThemeResources, created on the first getInstance call under a lock and
 * handed out by getResources. It is built with no themed Resources, so every lookup through it
 * returns the app's own values.
 */
package com.ixlalor.market.theme;

import android.content.Context;
import android.content.res.Resources;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class ThemeHolder {
    private static byte[] lock;
    private static ThemeHolder instance;
    private static volatile boolean enabled;
    private Context context;
    private LinkedList<WeakReference<ThemeManager.ThemeChangeListener>> listeners;
    private ThemeResources themeResources;
    
    static {
        ThemeHolder.lock = new byte[0];
    }
    
    private ThemeHolder(final Context context) {
        this.context = context.getApplicationContext();
        this.listeners = new LinkedList<WeakReference<ThemeManager.ThemeChangeListener>>();
        this.themeResources = new ThemeResources(context, null);
    }
    
    /**
     * Only the context of the first call is used; later callers get the same instance whatever
     * context they pass.
     */
    public static ThemeHolder getInstance(final Context context) {
        synchronized (ThemeHolder.lock) {
            if (ThemeHolder.instance == null) {
                ThemeHolder.instance = new ThemeHolder(context);
            }
            return ThemeHolder.instance;
        }
    }
    
    public static boolean isEnabled() {
        return ThemeHolder.enabled;
    }
    
    public Resources getResources() {
        return this.themeResources;
    }
    
}
