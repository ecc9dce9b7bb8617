/*
 * Draws a message line at the top left, a drawable stretched across the content width beneath it,
 * and an optional tail text right-aligned to the drawable's right edge that reports taps.
 * onMeasure rebuilds both paints from setter values or themed defaults and sets the content width
 * to the measured width minus the left and right margins; onDraw depends on those results. onDraw
 * also stores the tail text's left edge, which onTouchEvent then uses for hit-testing. The setters
 * only store fields, so their values appear after the next measure and draw pass.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import color.support.v7.appcompat.R;

public class ColorSubtitleView extends View {
	private static final String TAG = "ExampleEmptyBottle";

	public interface TailClickListener {
		public void onClick();
	}

	/**
	 * Replaced in the constructor by the themed text color, or 0 when the theme has none.
	 */
	private int mDefaultTextColor = -1;
	/**
	 * Copied at field init, while the default is still -1. So this starts as -1, not the themed
	 * color the constructor reads later.
	 */
	private int mUserTextColor = mDefaultTextColor;
	/**
	 * Tracks an explicit color separately because -1 is itself a valid ARGB color (opaque white)
	 * and cannot serve as an unset marker.
	 */
	private boolean mHasUserTextColor = false;

	private int mDefaultTextSize = -1;
	private int mUserTextSize = mDefaultTextSize;

	protected TextPaint mTextPaint = null;
	protected String mTextView = null;

	private Drawable mUserDrawable = null;
	private Drawable mDefaultDrawable = null;
	protected Drawable mDrawable = null;

	private int mViewMarginTop = 0;

	// 设置text image视图高度和上下padding
	private int mContentHeight = 0;
	private int mTextPaddingTop = 0;
	private int mTextPaddingBottom = 0;
	// 设置左边距和视图总宽度
	private int mViewPaddingLeft = 0;
	/**
	 * Width given to the drawable, computed in onMeasure; example: width 1080 with margins 24 and
	 * 24 gives 1032.
	 */
	private int mContentWidth = 0;
	private int mTextSize;
	// 文字距离顶端距离
	private int mTextMarginTop;

	// 右边tail文字绘制相关变量
	private TextPaint mTailTextPaint = null;
	private int mDefaultTailTextColor = -1;
	private int mUserTailTextColor = mDefaultTailTextColor;
	private boolean mHasUserTailTextColor = false;
	protected String mTailTextView = null;

	private int mViewPaddingRight = 0;
	/**
	 * Left edge of the tail text, written by onDraw and read by the hit test; it stays 0 until the
	 * first draw with a tail message.
	 */
	private float mTailTextX = 0.0f;
	private int mScreenWidth = 0;

	private TailClickListener mOnTailClickListener = null;
	/**
	 * Whether the last ACTION_DOWN landed in the tail area; ACTION_UP fires the listener only if
	 * it did.
	 */
	private boolean mIsTouchTail = false;

	public ColorSubtitleView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.colorSubtitleViewStyle);
	}

	public ColorSubtitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorSubtitleView, defStyle, 0);
		mDefaultDrawable = a.getDrawable(R.styleable.ColorSubtitleView_colorSubtitleDrawable);
		mDefaultTextSize = a.getDimensionPixelSize(R.styleable.ColorSubtitleView_colorSubtitleTextSize, 0);
		mDefaultTextColor = a.getColor(R.styleable.ColorSubtitleView_colorSubtitleTextColor, 0);
		mContentHeight = a.getDimensionPixelSize(R.styleable.ColorSubtitleView_colorSubtitleHeight, 0);
		mTextPaddingTop = a.getDimensionPixelSize(R.styleable.ColorSubtitleView_colorSubtitleTextTop, 0);
		mTextPaddingBottom = a.getDimensionPixelSize(R.styleable.ColorSubtitleView_colorSubtitleTextBottom, 0);
		mViewPaddingLeft = a.getDimensionPixelSize(R.styleable.ColorSubtitleView_colorSubtitleMarginLeft, 0);
		mDefaultTailTextColor = a.getColor(R.styleable.ColorSubtitleView_colorSubtitleTailTextColor, 0);
		mViewPaddingRight = a.getDimensionPixelSize(R.styleable.ColorSubtitleView_colorSubtitleMarginRight, 0);
		a.recycle();
	}

	public ColorSubtitleView(Context context) {
		this(context, null);
	}

	// 判断tail item点击区域是否可点击
	private boolean getClickedTailTextView(float tempX, float tempY) {
		// The tap area spans the whole view height, not just the text line, and runs from the
		// tail's left edge to the measured width, all bounds exclusive.
		return (null != mTailTextView) && (mTailTextX < tempX) && (mScreenWidth > tempX) && (0 < tempY) && (mContentHeight > tempY);
	}

	/**
	 * Rebuilt on every measure pass, so values from the setters apply only after the next
	 * onMeasure. A user size of -1, or a color never set, falls back to the themed default.
	 */
	protected void initPaint() {
		mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setAntiAlias(true);

		mTextSize = mUserTextSize;
		if (mTextSize == -1) {
			mTextSize = mDefaultTextSize;
		}
		mTextPaint.setTextSize(mTextSize);

		int textColor = mUserTextColor;
		if (!mHasUserTextColor) {
			textColor = mDefaultTextColor;
		}
		mTextPaint.setColor(textColor);

		mDrawable = mUserDrawable;
		if (mDrawable == null) {
			mDrawable = mDefaultDrawable;
		}
	}

	/**
	 * Tail text uses the message text size but its own color, falling back to the themed tail
	 * color when no color was set.
	 */
	protected void initTailPaint() {
		mTailTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		mTailTextPaint.setAntiAlias(true);

		mTextSize = mUserTextSize;
		if (mTextSize == -1) {
			mTextSize = mDefaultTextSize;
		}
		mTailTextPaint.setTextSize(mTextSize);

		int textColor = mUserTailTextColor;
		if (!mHasUserTailTextColor) {
			textColor = mDefaultTailTextColor;
		}
		mTailTextPaint.setColor(textColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int startY = 0;
		int height = 0;
		int mBottomY = 0;
		// 图片右边界，tail文字以此右对齐；无图片时为0
		int outWidth = 0;
		if (null != mTextView) {
			int textWidth = (int) mTextPaint.measureText(mTextView);
			int startX = mViewPaddingLeft;

			FontMetricsInt fm = mTextPaint.getFontMetricsInt();
			// Baseline sits one full line height (descent minus ascent) below the top padding;
			// example: ascent -28, descent 7, padding 10 gives baseline 45.
			startY = fm.descent - fm.ascent + mTextPaddingTop;
			canvas.drawText(mTextView, startX, startY, mTextPaint);
			// Stays 0 without a message, so the drawable then starts at the bottom padding alone.
			mBottomY = startY;
		}
		if (null != mDrawable) {
			// Only the height comes from the drawable; its width is stretched to mContentWidth.
			height = mDrawable.getIntrinsicHeight();
			startY = mBottomY + mTextPaddingBottom;
			int startX = mViewPaddingLeft;
			outWidth = startX + mContentWidth;
			int outHeight = startY + height;
			mDrawable.setBounds(startX, startY, outWidth, outHeight);
			mDrawable.draw(canvas);
		}
		if (null != mTailTextView) {
			FontMetricsInt fm = mTailTextPaint.getFontMetricsInt();
			int tailTextWidth = (int) mTailTextPaint.measureText(mTailTextView);
			// Right-aligns the tail to outWidth; example: left margin 24 and content width 1032
			// give 1056, so a 100-pixel tail starts at 956.
			mTailTextX = outWidth - tailTextWidth;
			int tailY = fm.descent - fm.ascent + mTextPaddingTop;
			canvas.drawText(mTailTextView, mTailTextX, tailY, mTailTextPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		initPaint();
		initTailPaint();

		mScreenWidth = MeasureSpec.getSize(widthMeasureSpec);
		mContentWidth = mScreenWidth - mViewPaddingLeft - mViewPaddingRight;

		// Height is always the themed colorSubtitleHeight, ignoring the height spec; the width
		// takes the spec size in any mode.
		final int height = mContentHeight;
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float tempX = event.getX();
		float tempY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mIsTouchTail = getClickedTailTextView(tempX, tempY);
			break;
		case MotionEvent.ACTION_UP:
			// Only the press and release points are checked, so a finger that leaves and returns
			// to the tail area still clicks.
			if (getClickedTailTextView(tempX, tempY) && (null != mOnTailClickListener) && mIsTouchTail) {
				mOnTailClickListener.onClick();
			}
			break;
		}
		// Consuming every event keeps the view receiving the ACTION_UP that follows a press.
		return true;
	}

	public void setImage(int resId) {
		setImage(getResources().getDrawable(resId));
	}

	public void setImage(Drawable drawable) {
		mUserDrawable = drawable;
	}

	public void setMessage(int resId) {
		setMessage(getResources().getString(resId));
	}

	public void setMessage(String text) {
		mTextView = text;
	}

	public void setTailClickListener(TailClickListener listener) {
		mOnTailClickListener = listener;
	}

	public void setTailMessage(int resId) {
		setTailMessage(getResources().getString(resId));
	}

	public void setTailMessage(String text) {
		mTailTextView = text;
	}

	public void setTailTextColor(int color) {
		mUserTailTextColor = color;
		mHasUserTailTextColor = true;
	}

	public void setTextColor(int color) {
		mUserTextColor = color;
		mHasUserTextColor = true;
	}

	/**
	 * Size in pixels; passing -1 restores the themed default at the next measure.
	 */
	public void setTextSize(int size) {
		mUserTextSize = size;
	}
}
