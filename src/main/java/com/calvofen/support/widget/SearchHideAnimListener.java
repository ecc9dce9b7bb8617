/*
 * End handler for the search hide animation that finishes the hide and then always runs the base
 * handler.
 */
package com.calvofen.support.widget;

import android.animation.Animator;
import android.view.View;

class SearchHideAnimListener extends ColorSearchViewChangeAnim.SearchAnimListener{
	final ColorSearchViewChangeAnim searchAnim;
	SearchHideAnimListener(ColorSearchViewChangeAnim searchAnim,
			boolean closeSoftKey) {
		searchAnim.super(closeSoftKey);
		this.searchAnim = searchAnim;
	}

	@Override
	public void onAnimationEnd(Animator animation) {

		// The hide is finalized only in state 1002 with the action bar animation triggered: the
		// callback fires unless canceled, and the state becomes 1000 if canceled or 1001 if
		// completed.
		if (1002 == searchAnim.mSearchState && searchAnim.mIsTriggerActionBarAnim) {
			// 动画结束前移除显示actionbar的Runnable
			searchAnim.removeCallbacks(searchAnim.mShowActionBarRunnable);
			// 动画结束回调callback
            if (searchAnim.mOnAnimationListener != null && !isCanceled()) {
            	searchAnim.mOnAnimationListener.onHideAnimationEnd();
            }
			
			// 隐藏遮罩
			if (searchAnim.mForeground != null) {
				searchAnim.mForeground.setVisibility(View.GONE);
				// The alpha is reset to 1 so the mask starts opaque the next time it is shown.
				searchAnim.mForeground.setAlpha(1f);
			}
			
			// 更改状态
			searchAnim.mSearchState = (isCanceled()) ? 1000
					: 1001;
			searchAnim.mIsTriggerActionBarAnim = false;
		}

		// Runs after the state change, and also when the condition above did not hold.
		super.onAnimationEnd(animation);
	}
}
