package com.calvofen.support.widget;

/**
 * Marks a view that controls a menu; MenuScrollController adds the scroll-driven updates.
 */
public interface MenuController {
}
