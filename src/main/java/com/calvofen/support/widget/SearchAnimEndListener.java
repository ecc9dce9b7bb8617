/*
 * Clears the search animation's current-animation reference when an animator ends, whether it
 * completed or was canceled.
 */
package com.calvofen.support.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SearchAnimEndListener extends AnimatorListenerAdapter{

	final ColorSearchViewChangeAnim searchAnim;

	SearchAnimEndListener(ColorSearchViewChangeAnim animOut) {
		searchAnim = animOut;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		searchAnim.mCurrentShowAnim = null;
	}
}
