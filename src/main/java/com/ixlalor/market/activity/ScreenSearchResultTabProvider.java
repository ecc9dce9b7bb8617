/*
 * Supplies the statistics tab id for the search-result gallery, returning the fixed id 16016 for
 * every tab position.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.statis.TabIdProvider;

class ScreenSearchResultTabProvider implements TabIdProvider {

    final ScreenSearchResultGalleryActivity activity;

    ScreenSearchResultTabProvider(ScreenSearchResultGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getTabId(int tabPosition) {
        return "16016";
    }
}
