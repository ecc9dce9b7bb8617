/*
 * Sets the search view's width to each animated float value, truncated to whole pixels, through
 * its LinearLayout params.
 */
package com.calvofen.support.widget;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

class SearchLayoutWidthListener implements ValueAnimator.AnimatorUpdateListener{

	final ColorSearchViewChangeAnim searchAnim;

	SearchLayoutWidthListener(ColorSearchViewChangeAnim searchAnim)  {
		this.searchAnim = searchAnim;
	}

	@Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // The cast requires the search view's params to be LinearLayout params.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) searchAnim.mSearchView.getLayoutParams();
        if (lp != null) {
            lp.width = (int) value;
            // Setting the params again requests a new layout with the new width.
            searchAnim.mSearchView.setLayoutParams(lp);
        }
    }
}
