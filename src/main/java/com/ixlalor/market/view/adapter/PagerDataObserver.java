/*
 * Re-binds every cached pager cell in place whenever the watched adapter reports its data changed
 * or invalidated, without rebuilding any page.
 */
package com.ixlalor.market.view.adapter;

import android.database.DataSetObserver;

class PagerDataObserver extends DataSetObserver {
    final GridPagerAdapter pager;

    PagerDataObserver(GridPagerAdapter pagerAdapter) {
        pager = pagerAdapter;
    }

    @Override
    public void onChanged() {
        pager.refreshAll();
    }

    @Override
    public void onInvalidated() {
        pager.refreshAll();
    }
}
