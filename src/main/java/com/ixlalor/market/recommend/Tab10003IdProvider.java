/*
 * Supplies the fixed tab id "10003" that ListExposureTracker attaches to popup records from both
 * top rows; position and owner are unused.
 */
package com.ixlalor.market.recommend;

import com.ixlalor.market.statis.TabIdProvider;

class Tab10003IdProvider implements TabIdProvider {

    final ListExposureTracker owner;

    Tab10003IdProvider(ListExposureTracker owner) {
        this.owner = owner;
    }

    @Override
    public String getTabId(int position) {
        return "10003";
    }
}
