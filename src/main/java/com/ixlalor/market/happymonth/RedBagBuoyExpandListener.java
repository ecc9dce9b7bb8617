/*
 * Drives the number badges around the buoy's expand animation. Both badges hide when it starts;
 * when it ends, the static and per-view fold flags are cleared and the expanded badge tvNum fades
 * in. The instant flag picks a 0 ms fade instead of 200 ms.
 */
package com.ixlalor.market.happymonth;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 监听展开动画结束，显示抢到的红包数字
 */
class RedBagBuoyExpandListener implements Animator.AnimatorListener {

	final RedBagBuoyView buoyView;
	final boolean instant;

	RedBagBuoyExpandListener(RedBagBuoyView buoyView, boolean instant) {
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
		// isFold is static, so every buoy view sees the expanded state, while isSelfFold belongs
		// to this view only.
		RedBagBuoyView.isFold = false;
		buoyView.isSelfFold = false;
		// With a count of 0 the badge stays invisible, although the alpha animation below still
		// runs on it.
		if (RedBagBuoyView.redBagNum > 0) {// 显示红包数字
			buoyView.tvNum.setVisibility(View.VISIBLE);
		}
		ObjectAnimator alpha1 = ObjectAnimator.ofFloat(buoyView.tvNum, "alpha", 0, 1);
		AnimatorSet set = new AnimatorSet();
		if (instant) {
			set.setDuration(0); // 时间为0时，立即显示红包数字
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
