/*
 * Floating red-bag entrance at the bottom right of an activity's content. It shows a count badge
 * and can rotate between an expanded and a folded pose. Every instance registers itself in a
 * static list under mLockObj, and setRedBagViewVisibleAndNum pushes the shared isCenterOpen and
 * redBagNum to all of them at once. After the first layout, onLayout queues fold or expand
 * messages on the handler; the fold and expand animations need isLayout because their pivots use
 * measured sizes. The static playFlyAnimation flies a snapshot of a product view into the badge of
 * the pose that isFold names.
 */
package com.ixlalor.market.happymonth;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.activity.HtmlViewerActivity;
import com.ixlalor.market.happymonth.redbagcenter.RedBagCenterActivity;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.request.ResultCallback;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.widget.MarketImageView;

import java.util.ArrayList;

public class RedBagBuoyView extends RelativeLayout {
	private static final int ANIM_TIME_FOLD = 500;
	private static final int ANIM_TIME_WORD = 200;
	/**
	 * Read by both fly animations; false makes every registered buoy GONE and ends fly animations
	 * at once.
	 */
	public static boolean isCenterOpen = false;
	/**
	 * Shared unopened count; setRedBagNum shows values below zero as 0.
	 */
	static int redBagNum = 0;
	/**
	 * Filled in init and emptied only by RemoveRedBagView; every access holds mLockObj.
	 */
	private static ArrayList<RedBagBuoyView> RedBagBuoViewList = new ArrayList<RedBagBuoyView>();
	private static Object mLockObj = new Object();
	private static final int MSG_TO_FOLD = 0;
	private static final int MSG_TO_FOLD_NO_TIME = 1;
	private static final int MSG_TO_EXPAND_NO_TIME = 2;
	/**
	 * Milliseconds before the MSG_TO_FOLD message is handled.
	 */
	static int TIME_TO_FOLD = 3000;
	/**
	 * Shared pose: onLayout uses it to restore a new buoy, and playFlyAnimation uses it to pick
	 * the badge to fly to.
	 */
	static volatile boolean isFold = false;

	private static ResultCallback marketClientListener = new RedBagCenterCallback();

	/**
	 * Last fold or expand set; playExpandORFoldAnim checks it so a new toggle never starts over a
	 * running one.
	 */
	private AnimatorSet mAnimatorSet;
	private static UserCenterHelper.LoginCallback loginListener = new RedBagLoginListener();

	Activity mContext;
	TextView tvNum, tvNumFold;
	TextView tvHong, tvBao, tvZhong, tvXin;
	/**
	 * Set on the first changed layout; fold and expand do nothing until then because widths and
	 * heights are still zero.
	 */
	volatile boolean isLayout = false;
	/**
	 * This view's own pose; setRedBagNum uses it to pick a badge, and refreshState compares it
	 * with isFold.
	 */
	boolean isSelfFold = false;
	Handler mHandler = new RedBagBuoyHandler(this);

	public RedBagBuoyView(Activity context) {
		super(context);
		init(context);
	}

	public RedBagBuoyView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * A discarded buoy stays in the static list, and keeps getting visibility and count updates,
	 * until it is passed here.
	 */
	public static void RemoveRedBagView(RedBagBuoyView view) {
		synchronized (mLockObj) {
			if (RedBagBuoViewList.contains(view)) {
				RedBagBuoViewList.remove(view);
			}
		}
	}

	/**
	 * Follows getParent to the outermost activity; the fly target is looked up in that activity's
	 * window.
	 */
	private static Activity getRootActivity(Activity activity) {
		Activity rootActivity = activity;
		Activity parent;
		while ((parent = rootActivity.getParent()) != null) {
			rootActivity = parent;
		}
		return rootActivity;
	}

	/**
	 * When logged out, starts a login with the shared loginListener and returns without opening
	 * the centre.
	 */
	public static void gotoRedBagCenter() {
		if (!UserCenterHelper.isLoggedIn(OPPOMarketApplication.appContext)) {
			UserCenterHelper.loginWithCallback(OPPOMarketApplication.appContext, loginListener);
			return;
		}
		Intent intent = new Intent(OPPOMarketApplication.appContext, RedBagCenterActivity.class);
		// NEW_TASK is needed because the activity is started from the application context, not
		// from an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		OPPOMarketApplication.appContext.startActivity(intent);
	}

	private void init(Activity context) {
		// setLayerType exists only from API 11, hence the check.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		this.mContext = context;
		View view = LayoutInflater.from(this.mContext).inflate(R.layout.red_bag_buoy_view, this);
		tvNum = (TextView) view.findViewById(R.id.tv_red_bag_num);
		tvNumFold = (TextView) view.findViewById(R.id.tv_red_bag_num_fold);
		tvHong = (TextView) view.findViewById(R.id.tv_hong);
		tvBao = (TextView) view.findViewById(R.id.tv_bao);
		tvZhong = (TextView) view.findViewById(R.id.tv_zhong);
		tvXin = (TextView) view.findViewById(R.id.tv_xin);
		// Registers, then applies the shared open state and count right away so a new buoy matches
		// the existing ones.
		synchronized (mLockObj) {
			RedBagBuoViewList.add(this);
		}
		setRedBagViewVisibleAndNum();
		setOnClickListener(new RedBagBuoyClickListener(this));
	}

	/**
	 * Whole view turns from 90 back to 0 degrees about its right edge at 78% height. Each text
	 * view turns -90 to 0 about its centre, so the two rotations add up to 0 and the text stays
	 * upright throughout. Nothing happens before layout.
	 */
	final void playExpandAnimation(boolean zeroTime) {
		int duration = 0;
		if (isLayout) {
			setPivotX(getWidth()); // 设置旋转中心点
			setPivotY(getHeight() * 0.78F); // 设置旋转中心点
			tvHong.setPivotX(tvHong.getWidth() * 0.5F);
			tvHong.setPivotY(tvHong.getHeight() * 0.5F);

			tvBao.setPivotX(tvBao.getWidth() * 0.5F);
			tvBao.setPivotY(tvBao.getHeight() * 0.5F);

			tvZhong.setPivotX(tvZhong.getWidth() * 0.5F);
			tvZhong.setPivotY(tvZhong.getHeight() * 0.5F);

			tvXin.setPivotX(tvXin.getWidth() * 0.5F);
			tvXin.setPivotY(tvXin.getHeight() * 0.5F);

			ObjectAnimator mObjectAnimator1 = ObjectAnimator.ofFloat(this, "rotation", new float[] { 90f, 0F });

			ObjectAnimator mObjectAnimator2 = ObjectAnimator.ofFloat(tvHong, "rotation", new float[] { -90, 0 });
			ObjectAnimator mObjectAnimator3 = ObjectAnimator.ofFloat(tvBao, "rotation", new float[] { -90, 0 });
			ObjectAnimator mObjectAnimator4 = ObjectAnimator.ofFloat(tvZhong, "rotation", new float[] { -90, 0 });
			ObjectAnimator mObjectAnimator5 = ObjectAnimator.ofFloat(tvXin, "rotation", new float[] { -90, 0 });

			mAnimatorSet = new AnimatorSet();
			// zeroTime jumps straight to the end pose with no motion; onLayout's restore messages
			// and refreshState use this.
			if (zeroTime) {
				duration = 0;
			} else {
				duration = ANIM_TIME_FOLD;
			}
			mAnimatorSet.setDuration(duration);
			mAnimatorSet.play(mObjectAnimator1).with(mObjectAnimator2).with(mObjectAnimator3).with(mObjectAnimator4)
					.with(mObjectAnimator5);
			mAnimatorSet.addListener(new RedBagBuoyExpandListener(this, zeroTime));
			mAnimatorSet.start();
		}
	}

	/**
	 * Toggles by the view's own pose: folded expands, expanded folds; ignored while a set is still
	 * running.
	 */
	final void playExpandORFoldAnim(boolean zeroTime) {
		if (mAnimatorSet == null || !mAnimatorSet.isRunning()) {
			if (isSelfFold) {
				playExpandAnimation(zeroTime);
			} else {
				playFoldAnimation(zeroTime);
			}
		}
	}

	/**
	 * Target badge follows the static isFold, not this view's isSelfFold; a missing view or
	 * target, or a closed centre, ends the listener at once with null.
	 */
	public static void playFlyAnimation(Activity activity, View view, Animation.AnimationListener listener) {
		View toView;

		if (isFold) {
			toView = getRootActivity(activity).getWindow().getDecorView().findViewById(R.id.tv_red_bag_num_fold);
		} else {
			toView = getRootActivity(activity).getWindow().getDecorView().findViewById(R.id.tv_red_bag_num);
		}
		if (view == null || toView == null || !RedBagBuoyView.isCenterOpen) {
			if (listener != null) {
				listener.onAnimationEnd(null);
			}
			return;
		}
		// The snapshot goes into the calling activity's decor view, while the target was found in
		// the root activity's window.
		ViewGroup localViewGroup = (ViewGroup) activity.getWindow().getDecorView();
		int v1W = view.getWidth();
		int v1H = view.getHeight();

		// 获取view、根布局和目标view的位置
		int[] indentity1 = new int[2];
		int[] indentity2 = new int[2];
		int[] indentity3 = new int[2];
		view.getLocationInWindow(indentity1);
		localViewGroup.getLocationOnScreen(indentity2);
		toView.getLocationInWindow(indentity3);

		// view已完全移出窗口上方时不播放动画
		if (indentity1[1] + view.getHeight() <= 0) {
			if (listener != null) {
				listener.onAnimationEnd(null);
			}
			return;
		}

		// Margins place the copy over the original: view at (120, 900) in the window and decor
		// view at (0, 0) on screen give margins 120 and 900.
		int xStart = (indentity1[0]) - indentity2[0];
		int yStart = (indentity1[1]) - indentity2[1];

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(v1W, v1H);
		lp.setMargins(xStart, yStart, 0, 0);
		lp.gravity = Gravity.TOP | Gravity.LEFT;

		MarketImageView ivvv = new MarketImageView(activity);
		view.setDrawingCacheEnabled(true);
		// Destroying before building makes the snapshot show the view's current content, not an
		// older cached bitmap.
		view.destroyDrawingCache();
		view.buildDrawingCache();
		Bitmap snapshot = view.getDrawingCache();
		ivvv.setImageBitmap(snapshot);
		ivvv.setLayoutParams(lp);
		// Copies the rounded stroke and corner flags so the snapshot is drawn like the original
		// image.
		if (view instanceof MarketImageView) {
			if (((MarketImageView) view).getIsRoundStroke()) {
				ivvv.setIsRoundStroke(true);
			}
			if (((MarketImageView) view).getIsRoundCorner()) {
				ivvv.setIsRoundCorner(true);
			}
		}
		localViewGroup.addView(ivvv);
		// First stage, 400 ms: a 10 px horizontal move using the cycle interpolator; the other
		// stages start after it.
		TranslateAnimation translate0 = new TranslateAnimation(0, 10, 0, 0);
		translate0.setDuration(400);
		translate0.setInterpolator(activity, R.anim.cycle);

		int xEnd = indentity3[0] + toView.getWidth() / 2 - indentity1[0];
		int yEnd = indentity3[1] + toView.getHeight() / 2 - indentity1[1];

		TranslateAnimation translate = new TranslateAnimation(0, xEnd, 0, yEnd);
		translate.setStartOffset(translate0.getDuration());
		translate.setDuration(500);

		// Starts at twice the size and shrinks to nothing about the centre; the pivot uses integer
		// halves of the width and height.
		ScaleAnimation sa = new ScaleAnimation(2.0F, 0.0F, 2.0F, 0.0F, v1W / 2, v1H / 2);
		sa.setStartOffset(translate0.getDuration());
		sa.setDuration(500);

		RotateAnimation rotate3 = new RotateAnimation(0f, 360f, ivvv.getWidth() / 2.0f, ivvv.getHeight() / 2.0f);
		rotate3.setStartOffset(translate0.getDuration());
		rotate3.setDuration(500);

		AnimationSet allAnim = new AnimationSet(false);
		allAnim.setFillAfter(true);
		allAnim.addAnimation(translate0);
		allAnim.addAnimation(sa);
		allAnim.addAnimation(rotate3);
		allAnim.addAnimation(translate);

		if (listener != null) {
			allAnim.setAnimationListener(listener);
		}
		ivvv.startAnimation(allAnim);
	}

	/**
	 * Mirror of playExpandAnimation: the view turns 0 to 90 degrees while each text view turns 0
	 * to -90, keeping the text upright.
	 */
	final void playFoldAnimation(boolean zeroTime) {
		int duration = 0;
		if (isLayout) {
			setPivotX(getWidth()); // 设置旋转中心点
			setPivotY(getHeight() * 0.78F); // 设置旋转中心点
			tvHong.setPivotX(tvHong.getWidth() * 0.5F);
			tvHong.setPivotY(tvHong.getHeight() * 0.5F);

			tvBao.setPivotX(tvBao.getWidth() * 0.5F);
			tvBao.setPivotY(tvBao.getHeight() * 0.5F);

			tvZhong.setPivotX(tvZhong.getWidth() * 0.5F);
			tvZhong.setPivotY(tvZhong.getHeight() * 0.5F);

			tvXin.setPivotX(tvXin.getWidth() * 0.5F);
			tvXin.setPivotY(tvXin.getHeight() * 0.5F);

			ObjectAnimator mObjectAnimator1 = ObjectAnimator.ofFloat(this, "rotation", new float[] { 0, 90F });

			ObjectAnimator mObjectAnimator2 = ObjectAnimator.ofFloat(tvHong, "rotation", new float[] { 0, -90 });
			ObjectAnimator mObjectAnimator3 = ObjectAnimator.ofFloat(tvBao, "rotation", new float[] { 0, -90 });
			ObjectAnimator mObjectAnimator4 = ObjectAnimator.ofFloat(tvZhong, "rotation", new float[] { 0, -90 });

			ObjectAnimator mObjectAnimator5 = ObjectAnimator.ofFloat(tvXin, "rotation", new float[] { 0, -90 });

			mAnimatorSet = new AnimatorSet();
			if (zeroTime) {
				duration = 0;
			} else {
				duration = ANIM_TIME_FOLD;
			}
			mAnimatorSet.setDuration(duration);
			mAnimatorSet.play(mObjectAnimator1).with(mObjectAnimator2).with(mObjectAnimator3).with(mObjectAnimator4)
					.with(mObjectAnimator5);
			mAnimatorSet.addListener(new RedBagBuoyFoldListener(this, zeroTime));
			mAnimatorSet.start();
		}
	}

	/**
	 * A stored date of 0 is set to now, but the check below still uses the values read first, so
	 * with both at 0 the gap is 0 and the cached state is used. With the fail date 10 days after
	 * the success date, the gap is 864000000 ms, above 604800000 (7 x 24 x 3600 x 1000), so the
	 * centre is closed and the count set to 0.
	 */
	static void requestCacheData() {
		Long last_fail = AppPreferences.getRedBagUnopenFailDate(OPPOMarketApplication.appContext);
		Long last_suc = AppPreferences.getRedBagUnopenSuccessDate(OPPOMarketApplication.appContext);

		if (last_fail == 0l) {
			AppPreferences.setRedBagUnopenFailDate(OPPOMarketApplication.appContext, Long.valueOf(System
					.currentTimeMillis()));
		}
		if (last_suc == 0l) {
			AppPreferences.setRedBagUnopenSuccessDate(OPPOMarketApplication.appContext, Long.valueOf(System
					.currentTimeMillis()));
		}

		if (last_fail - last_suc > 604800000) {// 两个日期相差超过一周，则关闭红包中心，红包个数置0
			isCenterOpen = false;
			redBagNum = 0;
		} else {
			// 读取缓存数据
			isCenterOpen = AppPreferences.isRedBagEntranceFlag(OPPOMarketApplication.appContext);
			redBagNum = AppPreferences.getRedBagUnopenNum(OPPOMarketApplication.appContext);
		}
		setRedBagViewVisibleAndNum();
		// Runs after the buoys are redrawn, so the new fail date only counts on the next call.
		if (NetworkUtils.isNetworkAvailable(OPPOMarketApplication.appContext)) { // 有网络时更新日期
			AppPreferences.setRedBagUnopenFailDate(OPPOMarketApplication.appContext, Long.valueOf(System
					.currentTimeMillis()));
		}
	}

	/**
	 * A logged-out user is sent as an empty user id; the reply goes to the shared
	 * RedBagCenterCallback.
	 */
	public static void requestData() {
		String userId = UserCenterHelper.getUserIdIfLoggedIn(OPPOMarketApplication.appContext);
		if (userId == null) {
			userId = "";
		}
		RequestSender.sendTextG(marketClientListener, userId);
	}

	static void setRedBagViewVisibleAndNum() {
		synchronized (mLockObj) {
			if (isCenterOpen) {
				// Both branches set the count, so hidden buoys show the right number when they
				// appear again.
				for (int i = 0; i < RedBagBuoViewList.size(); i++) {
					RedBagBuoViewList.get(i).setVisibility(VISIBLE);
					RedBagBuoViewList.get(i).setRedBagNum(redBagNum);
				}
			} else {
				for (int i = 0; i < RedBagBuoViewList.size(); i++) {
					RedBagBuoViewList.get(i).setVisibility(GONE);
					RedBagBuoViewList.get(i).setRedBagNum(redBagNum);
				}
			}
		}
	}

	/**
	 * Example: count 2 and num -3 give -1, which is neither saved nor shown; the static value
	 * stays -1, so a later +1 brings it to 0.
	 */
	public static void upRedBagNum(Activity activity, int num) {
		redBagNum += num;
		if (redBagNum >= 0) {
			AppPreferences.setRedBagUnopenNum(OPPOMarketApplication.appContext, redBagNum);
			setRedBagViewVisibleAndNum();
		}
	}

	@SuppressLint("RtlHardcoded")
	public void attach() {
		ViewGroup contentViewGroup = ((ViewGroup) mContext.getWindow().getDecorView()
				.findViewById(android.R.id.content));
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// 5 dp from the right edge, and lifted from the bottom by the tabhost_content_marginbottom
		// dimension.
		lp.setMargins(0, 0, ProductViewHelper.dipToPx(mContext, 5.0F), 0
				+ mContext.getResources().getDimensionPixelSize(R.dimen.tabhost_content_marginbottom));
		lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		setLayoutParams(lp);
		contentViewGroup.addView(this);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			isLayout = true;
			if (mContext instanceof HtmlViewerActivity) {
				if (isFold) {
					setVisibility(View.INVISIBLE);
					mHandler.sendEmptyMessageDelayed(MSG_TO_EXPAND_NO_TIME, 0l);
				}
			} else if (isFold) {
				setVisibility(View.INVISIBLE);
				mHandler.sendEmptyMessageDelayed(MSG_TO_FOLD_NO_TIME, 0l);
			} else {
				mHandler.sendEmptyMessageDelayed(MSG_TO_FOLD, TIME_TO_FOLD);// 开启折叠动画
			}
		}
	}

	/**
	 * Only for a visible, laid-out buoy: if its own pose differs from isFold it toggles instantly
	 * to match, then it re-arms the fold timer.
	 */
	public void refreshState() {
		if (getVisibility() == View.VISIBLE) {
			if (isLayout) {
				if (isSelfFold != isFold) {
					playExpandORFoldAnim(true);
				}
				mHandler.sendEmptyMessageDelayed(MSG_TO_FOLD, TIME_TO_FOLD);// 开启折叠动画
			}
		}
	}

	/**
	 * Only when logged out: zeroes the shared count and hides this view's badges; other buoys keep
	 * their text until setRedBagViewVisibleAndNum runs.
	 */
	public void resetRedBagNumWhenLogout() {
		if (!UserCenterHelper.isLoggedIn(OPPOMarketApplication.appContext)) {
			redBagNum = 0;
			if (tvNum != null) {
				tvNum.setText("" + redBagNum);
				tvNum.setVisibility(View.GONE);
			}

			if (tvNumFold != null) {
				tvNumFold.setText("" + redBagNum);
				tvNumFold.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Parameter shadows the static field. A negative value shows as 0. tvNum is visible only when
	 * expanded with a count above 0, and tvNumFold only when folded: count 3 while folded hides
	 * tvNum and shows tvNumFold with "3".
	 */
	public void setRedBagNum(int redBagNum) {
		if (tvNum != null) {
			redBagNum = redBagNum < 0 ? 0 : redBagNum;
			tvNum.setText("" + redBagNum);
			if (redBagNum == 0 || isSelfFold) {
				tvNum.setVisibility(View.GONE);
			} else if (redBagNum != 0) {
				tvNum.setVisibility(View.VISIBLE);
			}
		}
		if (tvNumFold != null) {
			redBagNum = redBagNum < 0 ? 0 : redBagNum;
			tvNumFold.setText("" + redBagNum);
			if (redBagNum == 0 || !isSelfFold) {
				tvNumFold.setVisibility(View.GONE);
			} else if (redBagNum != 0) {
				tvNumFold.setVisibility(View.VISIBLE);
			}
		}
	}
}
