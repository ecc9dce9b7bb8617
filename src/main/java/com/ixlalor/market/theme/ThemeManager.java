package com.ixlalor.market.theme;

/**
 * Theme state of the market. ThemeHolder keeps its theme change listeners as weak references of
 * this type.
 */
public class ThemeManager {

    public interface ThemeChangeListener {
    }
}
