package com.ixlalor.market.bestdesign;

import android.support.v4.view.ViewPager;

/**
 * Each article page that comes to the front schedules an exposure check, so the page now shown is
 * reported with its pager position.
 */
class DesignDetailPageChangeListener implements ViewPager.OnPageChangeListener {

    final DesignDetailActivity owner;

    DesignDetailPageChangeListener(DesignDetailActivity activity) {
        owner = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (owner.statusListener != null) {
            owner.statusListener.scheduleDefault();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
