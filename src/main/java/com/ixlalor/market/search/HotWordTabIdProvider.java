/*
 * Supplies a fixed tab id to statistics calls, returning the same value for every position.
 */
package com.ixlalor.market.search;

import com.ixlalor.market.statis.TabIdProvider;

class HotWordTabIdProvider implements TabIdProvider {
    final SearchResultController owner;

    HotWordTabIdProvider(SearchResultController c) {
        owner = c;
    }

    @Override
    public String getTabId(int position) {
        return "16015";
    }
}
