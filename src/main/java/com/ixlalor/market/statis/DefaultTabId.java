/*
 * Supplies the tab id "0" for every index it is asked about.
 */
package com.ixlalor.market.statis;

final class DefaultTabId implements TabIdProvider {
    DefaultTabId() {
    }

    @Override
    public String getTabId(int i) {
        return "0";
    }
}
