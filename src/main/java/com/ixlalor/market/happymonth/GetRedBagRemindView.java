/*
 * Shows a reminder over an activity's whole decor view and can fly its image into the view with id
 * iv_red_bag. init inflates the layout into this view, switches to the root activity from
 * MarketUtils and wires click and touch listeners. attach adds the view centred on the decor view
 * and queues a delayed handler message. playFlyAnimation hands the image and an animation listener
 * to playAnimation. playAnimation checks the static RedBagBuoyView.isCenterOpen, so whether the
 * buoy's centre is open decides if any animation runs.
 */
package com.ixlalor.market.happymonth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixlalor.market.R;
import com.ixlalor.market.util.MarketUtils;

public class GetRedBagRemindView extends RelativeLayout {
	/**
	 * Root activity from MarketUtils, not necessarily the one passed to the constructor; attach
	 * and the animation take their window from it.
	 */
	Activity mContext;
	ImageView ll_goto_center;
	/**
	 * Decor view that attach added this view to; null before attach.
	 */
	ViewGroup localViewGroup;
	FrameLayout fl_layout;
	int count = 0;
	Handler handler = new RedBagRemindHandler(this);

	public GetRedBagRemindView(Activity context) {
		super(context);
		init(context);
	}

	public GetRedBagRemindView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Activity context) {
		mContext = MarketUtils.getRootActivity(context);
		LayoutInflater.from(mContext).inflate(
				R.layout.red_bag_remind_view, this, true);
		ll_goto_center = (ImageView) findViewById(R.id.ll_goto_center);
		ll_goto_center.setOnClickListener(new RedBagRemindClickListener(this));
		fl_layout = (FrameLayout) findViewById(R.id.fl_layout);
		fl_layout.setOnTouchListener(new RedBagRemindTouchListener(this));
	}

	final void playFlyAnimation() {
		playAnimation(mContext, ll_goto_center,
				new RedBagRemindAnimationListener(this));
	}

	@SuppressLint("RtlHardcoded")
	public void attach() {
		localViewGroup = (ViewGroup) mContext.getWindow()
				.getDecorView();

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// Centre gravity places the reminder in the middle of the decor view with its own wrapped
		// size.
		lp.gravity = Gravity.CENTER;

		setLayoutParams(lp);

		// 添加view到根布局上
		localViewGroup.addView(GetRedBagRemindView.this);
		// Message 0 reaches the handler after 3000 ms; the handler was built with this view.
		handler.sendEmptyMessageDelayed(0, 3000);
	}

	/**
	 * When there is nothing to animate (no view, no iv_red_bag in the window, or the centre
	 * closed), the listener gets onAnimationEnd(null) at once so callers continue as if the flight
	 * had finished; listeners must accept a null animation.
	 */
	public void playAnimation(Activity activity, View view,
			Animation.AnimationListener listener) {
		Window localWindow = activity.getWindow();
		View ivTo = localWindow.getDecorView().findViewById(R.id.iv_red_bag);

		if (view == null || ivTo == null || !RedBagBuoyView.isCenterOpen) {
			if (listener != null) {
				listener.onAnimationEnd(null);
			}
			return;
		}

		int v1W = view.getWidth();
		int v1H = view.getHeight();

		// 获取view和目标view在窗口中的位置
		int[] indentity1 = new int[2];
		int[] indentity3 = new int[2];

		view.getLocationInWindow(indentity1);
		ivTo.getLocationInWindow(indentity3);

		// view已完全移出窗口上方时不播放动画
		if (indentity1[1] + view.getHeight() <= 0) {
			if (listener != null) {
				listener.onAnimationEnd(null);
			}
			return;
		}
		// First stage, 400 ms: a tilt from 0 to 15 degrees about a point at the horizontal centre
		// and four fifths down the image.
		RotateAnimation rotate = new RotateAnimation(0f, 15f, v1W / 2.0f,
				v1H * 4.0f / 5.0f);
		rotate.setDuration(400);
		rotate.setInterpolator(activity, R.anim.cycle);

		// Offsets carry the image's top-left to the target's centre: image at (100, 800), 40x40
		// target at (600, 40) gives xEnd = 600 + 20 - 100 = 520 and yEnd = 40 + 20 - 800 = -740.
		int xEnd = indentity3[0] + ivTo.getWidth() / 2 - indentity1[0];
		int yEnd = indentity3[1] + ivTo.getHeight() / 2 - indentity1[1];

		TranslateAnimation translate = new TranslateAnimation(0, xEnd, 0, yEnd);
		// Scale, spin, fade and move all start once the 400 ms tilt ends, so together they run
		// from 400 to 900 ms.
		translate.setStartOffset(rotate.getDuration());
		translate.setDuration(500);

		ScaleAnimation sa = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F,
				v1W / 2.0f, v1H / 2.0f);
		sa.setStartOffset(rotate.getDuration());
		sa.setDuration(500);

		AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.1f);
		alpha.setStartOffset(rotate.getDuration());
		alpha.setDuration(500);

		RotateAnimation rotate3 = new RotateAnimation(0f, 360f, v1W / 2.0f,
				v1H / 2.0f);
		rotate3.setStartOffset(rotate.getDuration());
		rotate3.setDuration(500);
		// Passing false keeps each child's own interpolator; fillAfter leaves the image in its end
		// state, scaled to zero at alpha 0.1, instead of springing back.
		AnimationSet allAnim = new AnimationSet(false);
		allAnim.setFillAfter(true);
		allAnim.addAnimation(rotate);
		allAnim.addAnimation(sa);
		allAnim.addAnimation(rotate3);
		allAnim.addAnimation(alpha);
		allAnim.addAnimation(translate);

		if (listener != null) {
			allAnim.setAnimationListener(listener);
		}
		view.startAnimation(allAnim);
	}
}
