/*
 * Tab-id source for recommendation exposures; it returns the same fixed id whatever position it is
 * asked about.
 */
package com.ixlalor.market.search;

import com.ixlalor.market.statis.TabIdProvider;

class RecommendTabIdProvider implements TabIdProvider {
    final RecommendExposureChecker owner;

    RecommendTabIdProvider(RecommendExposureChecker owner) {
        this.owner = owner;
    }

    @Override
    public String getTabId(int positionDMPortrait2) {
        return "16009";
    }
}
