/*
 * Mirrors the expand listener for folding. Both badges hide at the start; at the end the shared
 * and per-view fold flags are set, tvNumFold is turned by -90 degrees at once and then fades in
 * over 0 or 200 ms depending on instant.
 */
package com.ixlalor.market.happymonth;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 *	监听收起动画结束，显示抢到的红包数字
 */
class RedBagBuoyFoldListener implements Animator.AnimatorListener {

	final RedBagBuoyView buoyView;
	final boolean instant;

	RedBagBuoyFoldListener(RedBagBuoyView buoyView, boolean instant) {
		this.buoyView = buoyView;
		this.instant = instant;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		buoyView.tvNum.setVisibility(View.INVISIBLE);
		buoyView.tvNumFold.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Setting the static isFold affects every buoy view, while isSelfFold marks only this one.
		RedBagBuoyView.isFold = true;
		buoyView.isSelfFold = true;
		if (RedBagBuoyView.redBagNum > 0) {//显示红包数字
			buoyView.tvNumFold.setVisibility(View.VISIBLE);
		}
		ObjectAnimator alpha1 = ObjectAnimator.ofFloat(buoyView.tvNumFold, "alpha", 0, 1);
		// With a 0 ms duration the folded badge is turned a quarter turn counterclockwise
		// immediately, before its fade begins.
		ObjectAnimator rotate = ObjectAnimator.ofFloat(buoyView.tvNumFold, "rotation", 0, -90);
		rotate.setDuration(0);
		rotate.start();
		AnimatorSet set = new AnimatorSet();
		if (instant) {
			set.setDuration(0);//时间为0时，立即显示红包数字
		} else {
			set.setDuration(200);
		}
		set.play(alpha1);
		set.start();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

}
