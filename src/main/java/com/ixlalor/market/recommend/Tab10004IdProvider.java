/*
 * Supplies the fixed tab id "10004" for list-row records tagged tag_recommend_hot_first; position
 * and owner are unused.
 */
package com.ixlalor.market.recommend;

import com.ixlalor.market.statis.TabIdProvider;

class Tab10004IdProvider implements TabIdProvider {

    final ListExposureTracker owner;

    Tab10004IdProvider(ListExposureTracker owner) {
        this.owner = owner;
    }

    @Override
    public String getTabId(int position) {
        return "10004";
    }
}
