package com.calvofen.support.util;

import android.content.Context;
import android.util.TypedValue;

import color.support.v7.appcompat.R;

/**
 * Helpers about the context's theme.
 */
public class ColorContextUtil {

    /**
     * A color theme is one that carries the OppoTheme attributes.
     */
    public static boolean isColorTheme(Context context) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(R.attr.colorIsSplitHideWithActionBar, value, true);
    }
}
