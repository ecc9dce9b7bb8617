/*
 * Hands back the string given at construction for any index, even if that string is null.
 */
package com.ixlalor.market.statis;

final class StringTabId implements TabIdProvider {
    final String tabId;

    StringTabId(String str) {
        this.tabId = str;
    }

    @Override
    public String getTabId(int i) {
        return this.tabId;
    }
}
