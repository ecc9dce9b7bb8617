/*
 * Supplies the fixed tab id "10006" for list-row records tagged tag_recommend_list_ad; position
 * and owner are unused.
 */
package com.ixlalor.market.recommend;

import com.ixlalor.market.statis.TabIdProvider;

class Tab10006IdProvider implements TabIdProvider {

    final ListExposureTracker owner;

    Tab10006IdProvider(ListExposureTracker owner) {
        this.owner = owner;
    }

    @Override
    public String getTabId(int position) {
        return "10006";
    }
}
