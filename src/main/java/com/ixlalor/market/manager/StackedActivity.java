/*
 * Hooks ActivityStack calls when an entry is backgrounded or pushed again.
 */
package com.ixlalor.market.manager;

public interface StackedActivity {

    void onBackgrounded();
    void onReentered();
}
