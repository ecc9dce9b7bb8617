/*
 * Listens to the exit animation that showContent2 starts; when it ends, it shows the content
 * child, or the no-data view if no categories remain, and clears animating2 so showContent2 can
 * run again.
 */
package com.ixlalor.market.category;

import android.view.animation.Animation;

class CategoryAnimationListener implements Animation.AnimationListener{

	final BaseCategoryFragment fragment;
	
	CategoryAnimationListener(BaseCategoryFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (fragment.products.categoryList.size() < 1) {
			fragment.showNoData();
		} else {
			fragment.contentAnimator.setDisplayedChild(0);
		}
		fragment.animating2 = false;
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
