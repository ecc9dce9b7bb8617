/*
 * Pairs a Resources object with the package name under which ResourceTheme looks up same-named
 * entries; the getters return the stored fields unchanged.
 */
package com.ixlalor.market.theme;

import android.content.res.Resources;

public class ThemeSource {
    private static final String TAG;
    private Resources resources;
    private String packageName;
    
    static {
        TAG = ThemeSource.class.getSimpleName();
    }
    
    protected Resources getResources() {
        return this.resources;
    }
    
    String getPackageName() {
        return this.packageName;
    }
}
