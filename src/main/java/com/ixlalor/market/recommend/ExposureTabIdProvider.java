/*
 * Supplies the tab id for banner exposure records; it returns "10002" for every position and never
 * reads its owner.
 */
package com.ixlalor.market.recommend;

import com.ixlalor.market.statis.TabIdProvider;

class ExposureTabIdProvider implements TabIdProvider {

    final AdExposureTracker owner;

    ExposureTabIdProvider(AdExposureTracker owner) {
        this.owner = owner;
    }

    @Override
    public String getTabId(int position) {
        return "10002";
    }
}
