/*
 * Provides one style check, isColorRomStyle, which always returns false.
 */
package com.ixlalor.market.widget;

public class UpdateStyleConstants {
    public static boolean isColorRomStyle() {
        return false;
    }
}
