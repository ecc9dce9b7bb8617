/*
 * Handles clicks on the dots rebuilt by setTitle: the dot's position in mTabViews picks the page
 * to snap to, and that position is passed to the title click listener.
 */
package com.nearme.component;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final NearMeEmoticonPager pager;

    TabClickListener(NearMeEmoticonPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        int position = pager.mTabViews.indexOf(v);

        pager.mPager.snapToScreen(position);
        if (pager.onTitleClickListener != null) {
            pager.onTitleClickListener.onTitleClick(position);
        }

    }
}
