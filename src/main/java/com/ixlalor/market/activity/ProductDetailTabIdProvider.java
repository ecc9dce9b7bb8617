/*
 * Tab id provider for detail-page exposure records that returns the fixed id "15001" for any
 * position, without reading its parent checker.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.statis.TabIdProvider;

class ProductDetailTabIdProvider implements TabIdProvider {
    final ProductDetailExposureChecker parent;

    ProductDetailTabIdProvider(ProductDetailExposureChecker parent) {
        this.parent = parent;
    }

    @Override
    public String getTabId(int position) {
        return "15001";
    }
}
