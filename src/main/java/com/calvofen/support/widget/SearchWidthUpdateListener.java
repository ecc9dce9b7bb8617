/*
 * Applies each animated float as the search view's width in whole pixels, skipping the frame when
 * the view or its params are null.
 */
package com.calvofen.support.widget;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

class SearchWidthUpdateListener implements ValueAnimator.AnimatorUpdateListener{

	final ColorSearchViewChangeAnim searchAnim;
	SearchWidthUpdateListener(ColorSearchViewChangeAnim searchAnim) {
		this.searchAnim = searchAnim;
	}
	@Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();

        if (searchAnim.mSearchView != null) {
            // The cast requires LinearLayout params; setting them back triggers a layout with the
            // new width.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) searchAnim.mSearchView.getLayoutParams();
            if (lp != null) {
                lp.width = (int) value;
                searchAnim.mSearchView.setLayoutParams(lp);
            }
        }
    }
}
