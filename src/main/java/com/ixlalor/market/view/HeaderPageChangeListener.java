package com.ixlalor.market.view;

import android.support.v4.view.ViewPager;

/**
 * Follows the header pager of the search results tab. A newly selected page schedules an
 * exposure check, so the rows it brings on screen are counted.
 */
class HeaderPageChangeListener implements ViewPager.OnPageChangeListener {

    final SearchResultTab tab;

    HeaderPageChangeListener(SearchResultTab tab) {
        this.tab = tab;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        tab.exposureTracker.scheduleDefault();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
