/*
 * Supplies the same tab id, 18001, for any position asked.
 */
package com.ixlalor.market.statis;

final class DefaultTabIdProvider implements TabIdProvider {

    @Override
    public String getTabId(int stampPosition) {
        return "18001";
    }
}
