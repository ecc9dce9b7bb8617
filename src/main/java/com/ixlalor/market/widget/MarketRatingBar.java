/*
 * A view that draws five stars in a row for a rating from 0 to 5, using full, half and empty star
 * bitmaps. Star size is fixed in dp using the application's display density, and onMeasure
 * requests five stars wide by one star high. setRating stores the value and redraws. cancelBitmap
 * recycles the bitmaps, after which drawing is skipped.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;

public class MarketRatingBar extends View {
	
	private float curProgress = 0;//当前进度
	private Paint mPaint;
	
	private Bitmap mOutStarBitmap;
	private Bitmap mHalfStarBitmap;
	private Bitmap mStarBitmap;
	
	private int height;
	private int width;

	public MarketRatingBar(Context context) {
		super(context);
		init(context, null);
	}

	public MarketRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public MarketRatingBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setAntiAlias(true);
        this.setBackgroundResource(R.color_2.transparent);
		try {
			if (mStarBitmap == null || mStarBitmap.isRecycled()) {
				mStarBitmap = BitmapFactory.decodeResource(context
						.getResources(), R.drawable.rate_star_small_on);
			}
			if (mHalfStarBitmap == null || mHalfStarBitmap.isRecycled()) {
				mHalfStarBitmap = BitmapFactory.decodeResource(context
						.getResources(), R.drawable.rate_star_small_half);
			}
			if (mOutStarBitmap == null || mOutStarBitmap.isRecycled()) {
				mOutStarBitmap = BitmapFactory.decodeResource(context
						.getResources(), R.drawable.rate_star_small_off);
			}
			// Sizes are 11dp high and 10.6dp wide, cast down to whole pixels; at density 2 that
			// gives 22 by 21 px.
			height = (int)(11.0f * OPPOMarketApplication.displayMetrics.density);
            width = (int)(10.6 * OPPOMarketApplication.displayMetrics.density);
		} catch (OutOfMemoryError e) {
		}
	}
	

	/**
	 * After this the draw check in drawAnimator fails on every frame, and init is not run again,
	 * so the stars stay hidden.
	 */
	public void cancelBitmap() {
        if (mStarBitmap != null)  mStarBitmap.recycle();
        mStarBitmap = null;

        if (mHalfStarBitmap != null) mHalfStarBitmap.recycle();
        mHalfStarBitmap = null;

        if(mOutStarBitmap != null) mOutStarBitmap.recycle();
        mOutStarBitmap = null;
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A rating of 0 or below draws nothing, not even empty stars.
		if(curProgress > 0) {
    		drawAnimator(canvas);
    	}
	}
	
	private void drawAnimator(Canvas canvas) {
		
		if (mStarBitmap == null || mStarBitmap.isRecycled() || mHalfStarBitmap == null
                || mHalfStarBitmap.isRecycled() || mOutStarBitmap == null || mOutStarBitmap.isRecycled()) {
            return;
        }
		canvas.clipRect(new RectF(0, 0, getWidth(), getHeight()));

        // src takes the top-left width×height pixels of each bitmap and dst has the same size, so
        // stars are drawn unscaled and cropped to that size.
        Rect src = new Rect(0, 0, width, height);
        RectF dst = new RectF(0, 0, width, height);

        for (int i = 0; i< 5; i++) {
            // For the partly filled star, a fraction up to 0.2 shows empty, up to 0.7 shows half,
            // and above that shows full. For a rating of 3.6, stars 0-2 are full, star 3 (f = 0.6)
            // is half and star 4 is empty.
            if (curProgress > i) {
                float f = curProgress - i;
                if (f > 0 && f < 1) {
                    if (f > 0 && f <= 0.2) {
                        canvas.drawBitmap(mOutStarBitmap, src, dst, mPaint);
                    } else if (f <= 0.7) {
                        canvas.drawBitmap(mHalfStarBitmap, src, dst, mPaint);
                    } else {
                        canvas.drawBitmap(mStarBitmap, src, dst, mPaint);
                    }
                } else {
                    canvas.drawBitmap(mStarBitmap, src, dst, mPaint);
                }
            } else {
                canvas.drawBitmap(mOutStarBitmap, src, dst, mPaint);
            }
            // Moves the destination one star width to the right for the next star.
            dst.left += width;

            dst.right = dst.left + width;
        }
	}

	public synchronized void setRating(float f) {
		curProgress = f;//要展现的百分比
		invalidate();// 重画
	}
	
	public void setProgressBGResource(int resid) {
		// Reassigning the same rating only forces a redraw before the background changes.
		this.setRating(this.curProgress);
		this.setBackgroundResource(resid);
	}
	public void setProgressBGDrawable(Drawable drawable) {
		this.setRating(this.curProgress);
		this.setBackgroundDrawable(drawable);
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The requested size is five stars wide by one star high, adjusted to the parent's limits
        // by resolveSize.
        setMeasuredDimension(resolveSize(width * 5, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
