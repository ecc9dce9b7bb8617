/*
 * Reports whether theming is on; it returns false for any context.
 */
package com.ixlalor.market.theme;

import android.content.Context;

public class ThemeSupport {
    public static boolean isThemeEnabled(final Context context) {

        return false;
    }
}
