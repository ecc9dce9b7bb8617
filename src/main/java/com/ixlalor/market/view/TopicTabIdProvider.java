/*
 * Tab id provider that returns the same fixed id for every position and does not use its owner.
 */
package com.ixlalor.market.view;

import com.ixlalor.market.statis.TabIdProvider;

class TopicTabIdProvider implements TabIdProvider{
    final HeaderPagerExposureChecker owner;

    TopicTabIdProvider(HeaderPagerExposureChecker owner) {
        this.owner = owner;
    }

    @Override
    public String getTabId(int position) {
        return "16001";
    }
}
