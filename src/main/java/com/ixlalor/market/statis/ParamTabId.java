/*
 * Returns the tab id fixed at construction for every index, ignoring the argument.
 */
package com.ixlalor.market.statis;

final class ParamTabId implements TabIdProvider {
    final String tabId;

    ParamTabId(String str) {
        this.tabId = str;
    }

    @Override
    public String getTabId(int i) {
        return this.tabId;
    }
}
