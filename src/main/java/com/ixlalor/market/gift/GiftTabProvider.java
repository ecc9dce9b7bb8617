/*
 * Gives statistics the same fixed tab id whatever index is asked for.
 */
package com.ixlalor.market.gift;

import com.ixlalor.market.statis.TabIdProvider;

class GiftTabProvider implements TabIdProvider {

    final GiftFragment owner;

    GiftTabProvider(GiftFragment fragment) {
        owner = fragment;
    }

    @Override
    public String getTabId(int tabIndex) {
        return "14002";
    }
}
