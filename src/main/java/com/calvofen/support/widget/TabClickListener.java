package com.calvofen.support.widget;

import android.view.View;

/**
 * Click on a tab title of a {@link ColorPagerTabStrip}: selects that tab as a click-started change,
 * so the focus line follows the pager's scroll instead of jumping.
 */
class TabClickListener implements View.OnClickListener {
    final ColorPagerTabStrip strip;

    TabClickListener(ColorPagerTabStrip strip) {
        this.strip = strip;
    }

    @Override
    public void onClick(View v) {
        int index = strip.mPagerText.indexOf(v);
        if (index >= 0) {
            strip.mClickChangeTab = true;
            strip.setCurrentTab(index);
        }
    }
}
