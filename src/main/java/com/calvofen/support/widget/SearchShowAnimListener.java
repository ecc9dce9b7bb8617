/*
 * End handler for the search show animation that reports the end, updates the state and clears the
 * running-animation reference.
 */
package com.calvofen.support.widget;

import android.animation.Animator;

class SearchShowAnimListener extends ColorSearchViewChangeAnim.SearchAnimListener{

	final ColorSearchViewChangeAnim searchAnim;

	SearchShowAnimListener(ColorSearchViewChangeAnim searchAnim,
			boolean closeSoftKey) {
		searchAnim.super(closeSoftKey);
		this.searchAnim = searchAnim;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Only applies in state 1002 with the action bar animation triggered; a completed show
		// gives state 1000 and a canceled one 1001, the reverse of the hide listener.
		if (1002 == searchAnim.mSearchState && searchAnim.mIsTriggerActionBarAnim) {
			if(searchAnim.mOnAnimationListener != null && !isCanceled()) {
				searchAnim.mOnAnimationListener.onShowAnimationEnd();
			}
			
			// 更改动画状态
			searchAnim.mSearchState = (isCanceled()) ? 1001
					: 1000;
			searchAnim.mCurrentShowAnim = null;
			searchAnim.mIsTriggerActionBarAnim = false;
		}
		super.onAnimationEnd(animation);
	}
}
