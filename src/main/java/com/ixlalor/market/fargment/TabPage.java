package com.ixlalor.market.fargment;

/**
 * A page of the main menu's tabs: told when its tab comes to the front and when it leaves.
 */
public interface TabPage {
    void onShow();

    void onHide();
}
