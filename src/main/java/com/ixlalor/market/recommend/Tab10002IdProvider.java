/*
 * Supplies the fixed tab id "10002" that ListExposureTracker attaches to banner exposure records;
 * position and owner are unused.
 */
package com.ixlalor.market.recommend;

import com.ixlalor.market.statis.TabIdProvider;

class Tab10002IdProvider implements TabIdProvider {

    final ListExposureTracker owner;

    Tab10002IdProvider(ListExposureTracker owner) {
        this.owner = owner;
    }

    @Override
    public String getTabId(int position) {
        return "10002";
    }
}
