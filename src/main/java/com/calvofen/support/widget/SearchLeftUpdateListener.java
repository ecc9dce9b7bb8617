/*
 * Moves the search view's left edge to each animated value, truncated to an int; setLeft positions
 * the view without a layout pass, so a later layout can reset it.
 */
package com.calvofen.support.widget;

import android.animation.ValueAnimator;

class SearchLeftUpdateListener implements ValueAnimator.AnimatorUpdateListener{

	final ColorSearchViewChangeAnim searchAnim;
	SearchLeftUpdateListener(ColorSearchViewChangeAnim searchAnim) {
		this.searchAnim = searchAnim;
	}

	@Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();

        if (searchAnim.mSearchView != null) {
            searchAnim.mSearchView.setLeft((int) value);
        }
    }
}
