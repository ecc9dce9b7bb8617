/*
 * A custom view that draws a horizontal progress bar: a fixed background fill across the whole
 * width, then a bar from the left edge to curProgress percent in the configured colour.
 * setDownLoadingProgress animates forward moves through progressAnimation. Each frame's
 * applyTransformation calls setAnimationProgress, which clamps to 0-100, redraws and reports to
 * the OnProgressListener. Other changes go through setProgress, which cancels a running animation
 * first. A bitmap loaded in init can be slid across the filled part by drawFlicker.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.ixlalor.market.R;
import com.ixlalor.market.util.AppLog;

public class MarketProgressBarSmooth extends View {
	private static final String TAG = "MarketProgressBarSmooth";
	private static final int DURATION_MAX = 600;
	private static final int DURATION_MID = 500;
	private static final int DURATION_MIN = 400;
	
	private static final float SPEED_TAG = 500.0f;
	
	private float curProgress = 0;//当前进度
	private Paint mPaint;
	
	private RectF rectF = new RectF(0, 0, 0, 0);
	private Bitmap mAnimatorBitmap;

	private int color;
	private long mStartTime = -1;
	private boolean mStop = false;
	
	private int speed = 0;
	private OnProgressListener mOnProgressListener;

	public MarketProgressBarSmooth(Context context) {
		super(context);
		init(context, null);
	}

	public MarketProgressBarSmooth(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public MarketProgressBarSmooth(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.MarketProgressBarSmooth, 0, 0);
		// The fill colour comes from attribute index 0 and defaults to the red_deep colour. The
		// animation bitmap comes from index 1 and defaults to progressbar_animate.
		color = a.getColor(
				0, context
						.getResources().getColor(R.color_2.red_deep));

		int animResourceId = a.getResourceId(
				1,
				R.drawable.progressbar_animate);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(color);

		try {
			if (mAnimatorBitmap == null || mAnimatorBitmap.isRecycled()) {
				// If decoding runs out of memory, mAnimatorBitmap stays null, and drawFlicker
				// checks for that before drawing.
				mAnimatorBitmap = BitmapFactory.decodeResource(context
						.getResources(), animResourceId);
			}
		} catch (OutOfMemoryError e) {
		}
	}
	
	@Override
	public void clearAnimation() {
		if(getAnimation()!= null){
			super.clearAnimation();
		}
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		rectF.left = 0;
		rectF.top = 0;
		rectF.right = getWidth();
		rectF.bottom = getHeight();
		// Clipping to the view bounds keeps both fills inside the view.
		canvas.clipRect(rectF);
		
		mPaint.setColor(0xffe8e8e8);
		canvas.drawRect(rectF, mPaint);
		
		// At 0 progress only the background is drawn.
		if(curProgress > 0) {
    		drawAnimator(canvas);
    	}
	}
	/**
	 * Slides the bitmap rightward inside the filled part: x = elapsed ms / 500 × speed, where
	 * speed defaults to the view width. For example, 250 ms on a 300px-wide view gives x = 150.
	 * Once x passes the filled width, x and the timer reset, and invalidate() keeps frames coming.
	 * While paused, the timer is cleared so the slide restarts from 0 on resume.
	 */
	private void drawFlicker(Canvas canvas) {
		if (mStop) {
			mStartTime = -1;
		} else {
			if (mAnimatorBitmap != null && !mAnimatorBitmap.isRecycled()) {
				if (speed == 0) {
					speed = getWidth();
				}
				int width = (int)(curProgress * getWidth()/100.0f);
				canvas.clipRect(new Rect(0, 0, width, getHeight()));
				float f = 0;
				if (mStartTime == -1) {
					mStartTime = System.currentTimeMillis();						
				} else {
					f = ((System.currentTimeMillis() - mStartTime)/SPEED_TAG);
				}
				int x = (int) (f * speed);
				if (x > width) {
					x = 0;
					mStartTime = System.currentTimeMillis();
				}
				canvas.drawBitmap(mAnimatorBitmap, x, 0, mPaint);
				this.invalidate();
			}
		}
	}
	private void drawAnimator(Canvas canvas) {
		// Progress is a percentage of the width; for example, 37.5 on a 400px view fills 150px.
		float left = curProgress * getWidth()/100.0f;
		rectF.left = 0;
		rectF.top = 0;
		rectF.right = left;
		rectF.bottom = getHeight();
		canvas.clipRect(rectF);
		mPaint.setColor(color);
		canvas.drawRect(rectF, mPaint);
	}
	public interface OnProgressListener{
		public void onProgressBack(MarketProgressBarSmooth progressbar, float f);
	}

	/**
	 * Only drawFlicker reads this flag.
	 */
	public void setPaused(boolean paused) {
		mStop = paused;
	}

	/**
	 * Animates from previous to progress, or sets progress directly when no animation applies.
	 * 
	 * @param previous
	 * @param progress
	 */
	public synchronized void setDownLoadingProgress(float previous, float progress) {
		// Only a forward move that ends at or below 100 is animated. A gap over 20 points uses 500
		// ms and smaller gaps use 600 ms; for example, 10→40 takes 500 ms. Backward moves and
		// targets above 100 jump directly, and setProgress clamps 120 to 100.
		if (progress > previous && progress <= 100.0f) {
			int duration = DURATION_MAX;
			if (progress - previous > 20.0f){
					duration = DURATION_MID;
			}
			AppLog.logTimestamped(TAG, "currentTimeMillis = " + System.currentTimeMillis());
			AppLog.logTimestamped(TAG, "progress = " + progress);
			AppLog.logTimestamped(TAG, "previousProgress = " + previous);
			AppLog.logTimestamped(TAG, "progress - previousProgress = " + (progress - previous));
			AppLog.logTimestamped(TAG, "duration = " + duration);
			// The overridden clearAnimation calls the framework only when an animation is
			// attached.
			clearAnimation();

			startAnimation(new progressAnimation(previous, progress,
					duration));
		} else if (progress != previous) {
			setProgress(progress);
		}
	}
	
	/**
	 * 设置进度
	 * 
	 * @param f
	 */
	public synchronized void setProgress(float f) {
		// Cancelling first stops a running progressAnimation from overwriting this value on its
		// next frame.
		clearAnimation();
		curProgress = f;//要展现的百分比
		if (curProgress < 0) {//当进度小于0时
			curProgress = 0;//将当前进度设定为0
		} else if (curProgress > 100) {//当进度大于100
			curProgress = 100;//将当前进度设为100
		}
		invalidate();// 重画
		if (mOnProgressListener != null) {
			mOnProgressListener.onProgressBack(this, curProgress);
		}

	}

	/**
	 * Clamps and notifies like setProgress but does not clear the animation, because the running
	 * animation calls it on each frame.
	 */
	private synchronized void setAnimationProgress(float f) {
		curProgress = f ;
		if (curProgress < 0) {
			curProgress = 0;
		} else if (curProgress > 100) {
			curProgress = 100;
		}
		invalidate();// 重画

		if (mOnProgressListener != null) {
			mOnProgressListener.onProgressBack(this, curProgress);
		}

	}
	
	public void setOnProgressListener(OnProgressListener listener) {
		mOnProgressListener = listener;
	}
	

	public void setProgressBGResource(int resid) {
		this.clearAnimation();
		// Re-applying the current value cancels any animation and keeps the bar at its last drawn
		// progress.
		this.setProgress(this.curProgress);
		this.setBackgroundResource(resid);
	}
	public void setProgressBGDrawable(Drawable drawable) {
		this.clearAnimation();
		this.setProgress(this.curProgress);
		this.setBackgroundDrawable(drawable);
	}
	
	private class progressAnimation extends Animation {
		private float progress;
		private float previous;
		public progressAnimation(float previous, float progress, int duration) {
			this.setDuration(duration);
			this.previous = previous;
			this.progress = progress;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			// Moves the progress from previous to progress by the interpolated fraction; for
			// example, 20→60 at 0.5 gives 40.
			setAnimationProgress(previous + (progress - previous ) * interpolatedTime);
		}

	}
	
}
