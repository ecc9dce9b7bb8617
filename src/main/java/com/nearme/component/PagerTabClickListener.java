/*
 * Handles clicks on the dots that initView builds: it takes the clicked dot's position in
 * mTabViews as the page, snaps the container there and reports that position to the title click
 * listener.
 */
package com.nearme.component;

import android.view.View;

class PagerTabClickListener implements View.OnClickListener {
    final NearMeEmoticonPager pager;

    PagerTabClickListener(NearMeEmoticonPager p) {
        pager = p;
    }

    @Override
    public void onClick(View v) {
        int index = pager.mTabViews.indexOf(v);
        pager.mPager.snapToScreen(index);
        if (pager.onTitleClickListener != null) {
            pager.onTitleClickListener.onTitleClick(index);
        }

    }
}
