/*
 * Draws a loading spinner made of two arcs, each drawn from one path on a rotated canvas, with the
 * second turned a further 180 degrees from the first. In a non-zero rotate mode, each onDraw uses
 * the time elapsed since mStartTime within a 2000 ms cycle to compute the canvas rotation and the
 * arc's start and sweep. It rebuilds the path and posts an InvalidateRunnable for the next
 * animation frame. In mode 0, onDraw skips that step, and the path changes only through
 * setLoadingStatus. setLoadingViewType changes the size but only sets mSetType, so the bounding
 * rectangle and path are rebuilt at the start of the next onDraw.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.ProgressBar;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.PathInterpolatorCompat;
import color.support.v7.appcompat.R;

public class ColorLoadingView extends ProgressBar {
    public static final int FULLY_AUTO_MODE = 2;
    public static final int HALF_AUTO_MODE = 1;
    public static final int HALF_MANUAL_MODE = 0;
    private static final int INIT_RADIAN = 160;
    private static final long LARGER_AND_SMALLER_SCALE = 70;
    private static final long LARGER_TIME = 1000;
    private static final int RECT_LEFT = 0;
    private static final int RECT_TOP = 0;
    private static final long ROTATE_SCALE = 720;
    private static final long ROTATE_TIME = 2000;
    private static final int ROTATION_HALF = 180;
    /**
     * A cubic-bezier easing curve, shared by the rotation and by both the growing and shrinking
     * halves of the arc.
     */
    private final Interpolator PATHINTERPOLATOR = PathInterpolatorCompat.create(0.2f, 0.0f, 0.3f, 1.0f);
    private final int mLargeFlag = 2;
    private final int mMediumFlag = 1;
    private int mHalfInitAngle = 10;
    private int mInitAngle = 100;
    private int mStrokeWidth = 0;
    private int mPaintColor = 0;
    private float mRotateRadian = 0.0f;
    private float mRotateAngle = 0.0f;
    private int mRotateMode = 2;
    private int mWidth = 0;
    private int mHeight = 0;
    private Context mContext = null;
    private Paint mPaint;
    private Path mPath;
    private RectF mRectF;
    private float mRotationX;
    private float mRotationY;
    private long mStartTime;
    /**
     * When true, the next onDraw rebuilds the path from the current mWidth and mHeight and then
     * clears the flag.
     */
    private boolean mSetType = false;

    public ColorLoadingView(Context context) {
        this(context, null);
    }

    public ColorLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.colorLoadingViewStyle);
    }

    public ColorLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.colorLoadingView, defStyleAttr, 0);
        int defaultLength = getResources().getDimensionPixelSize(R.dimen.color_loading_view_default_length);
        // Without the attribute, width and height both fall back to the default length dimension.
        this.mWidth = a.getDimensionPixelSize(R.styleable.colorLoadingView_colorLoadingViewWidth, defaultLength);
        this.mHeight = a.getDimensionPixelSize(R.styleable.colorLoadingView_colorLoadingViewHeight, defaultLength);
        this.mStrokeWidth = context.getResources().getDimensionPixelSize(R.dimen.color_circle_loading_strokewidth);
        this.mPaintColor = context.getResources().getColor(R.color.color_circle_loading_paintcolor);
        a.recycle();
        init();
        // The flag is still false here, so the rectangle and path are built before the first draw.
        if (!this.mSetType) {
            setLoadViewPath();
        }
    }

    public static float constrain(float min, float max, float v) {
        return Math.max(min, Math.min(max, v));
    }

    /**
     * Used in the first 1000 ms. In mode 2, the fraction 0 gives 70 and 1 gives 0, so the arc
     * grows. The other modes run the opposite way, with 0 at the start and 70 at the end.
     */
    private float getFirstRotateRadian(float mFraction) {
        switch (this.mRotateMode) {
            case FULLY_AUTO_MODE /*2*/:
                return LARGER_AND_SMALLER_SCALE * this.PATHINTERPOLATOR.getInterpolation(1.0f - mFraction);
            default:
                return (1.0f - this.PATHINTERPOLATOR.getInterpolation(1.0f - mFraction)) * LARGER_AND_SMALLER_SCALE;
        }
    }

    /**
     * Used in the second 1000 ms, mirroring getFirstRotateRadian. In mode 2, the value rises from
     * 0 to 70, so the arc shrinks back.
     */
    private float getSecondRotateRadian(float mFraction) {
        switch (this.mRotateMode) {
            case FULLY_AUTO_MODE /*2*/:
                return LARGER_AND_SMALLER_SCALE * this.PATHINTERPOLATOR.getInterpolation(mFraction);
            default:
                return (1.0f - this.PATHINTERPOLATOR.getInterpolation(mFraction)) * LARGER_AND_SMALLER_SCALE;
        }
    }

    private void init() {
        this.mPaint = new Paint();
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeWidth((float) this.mStrokeWidth);
        this.mPaint.setAntiAlias(true);
        this.mPaint.setDither(true);
        this.mPaint.setColor(this.mPaintColor);
        this.mStartTime = System.currentTimeMillis();
    }

    private void preparePathAndAngle() {
        // The modulo wraps elapsed time into one 2000 ms cycle.
        long currentTime = (System.currentTimeMillis() - this.mStartTime) % ROTATE_TIME;
        if (currentTime <= ROTATE_TIME) {
            float mFraction = currentTime / (float) ROTATE_TIME;
            mFraction = constrain(0.0f, 1.0f, mFraction);
            // Two full turns per cycle, eased, so the spin speeds up and then slows down within
            // each cycle.
            this.mRotateAngle = this.PATHINTERPOLATOR.getInterpolation(mFraction) * 720.0f;
            if (currentTime <= LARGER_TIME) {
                this.mRotateRadian = getFirstRotateRadian(constrain(0.0f, 1.0f, currentTime / (float) LARGER_TIME));
            }
            if (currentTime > LARGER_TIME) {
                this.mRotateRadian = getSecondRotateRadian(constrain(0.0f, 1.0f, (currentTime - LARGER_TIME) / (float) LARGER_TIME));
            }
        }
        this.mPath.reset();
        // The sweep is 160 - 2 * radian, and the start moves forward by radian, so the arc stays
        // centred at mInitAngle + 80 degrees. At radian 70 the sweep is 20 degrees, and at radian
        // 0 it is 160 degrees.
        this.mPath.arcTo(this.mRectF, ((float) this.mInitAngle) + this.mRotateRadian, ((float) INIT_RADIAN) - (2.0f * this.mRotateRadian));
        ViewCompat.postOnAnimation(this, new InvalidateRunnable(this));
    }

    private void setLoadViewPath() {
        // The rectangle is inset by the stroke width on every side. For example, width 100 with
        // stroke 4 gives 4..96, so the rotation centre is 50.
        int rectLeft = RECT_LEFT + this.mStrokeWidth;
        int rectRight = this.mWidth - this.mStrokeWidth;
        int rectTop = RECT_TOP + this.mStrokeWidth;
        int rectBottom = this.mHeight - this.mStrokeWidth;
        this.mRectF = new RectF((float) rectLeft, (float) rectTop, (float) rectRight, (float) rectBottom);
        this.mRotationX = ((float) rectLeft) + (((float) (rectRight - rectLeft)) / 2.0f);
        this.mRotationY = ((float) rectTop) + (((float) (rectBottom - rectTop)) / 2.0f);
        this.mPath = new Path();
        this.mPath.reset();
        this.mPath.arcTo(this.mRectF, ((float) this.mInitAngle) + this.mRotateRadian, ((float) INIT_RADIAN) - (this.mRotateRadian * 2.0f));
        this.mPaint.setMaskFilter(new EmbossMaskFilter(new float[]{this.mRotationX, this.mRotationX, 200.0f}, 0.7f, 5.0f, 2.0f));
    }

    public int getRotateMode() {
        return this.mRotateMode;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.mSetType) {
            setLoadViewPath();
            this.mSetType = false;
        }
        if (this.mRotateMode != 0) {
            preparePathAndAngle();
        }
        // Canvas rotations add up. The second draw therefore sits 180 degrees past the first and
        // gives the opposite arc.
        canvas.rotate(this.mRotateAngle, this.mRotationX, this.mRotationY);
        canvas.drawPath(this.mPath, this.mPaint);
        canvas.rotate(180.0f, this.mRotationX, this.mRotationY);
        canvas.drawPath(this.mPath, this.mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, and the view always takes mWidth by mHeight.
        setMeasuredDimension(this.mWidth, this.mHeight);
    }

    public void setLoadingStatus(float status) {
        // Status 1 gives radian 0 and a full 160-degree arc. Status 0 gives radian 70 and a
        // 20-degree arc. Status 0.5 gives radian 35 and a 90-degree arc.
        float radian = LARGER_AND_SMALLER_SCALE * (1.0f - status);
        this.mPath.reset();
        this.mPath.arcTo(this.mRectF, ((float) this.mInitAngle) + radian, ((float) INIT_RADIAN) - (radian * 2.0f));
        invalidate();
    }

    public void setLoadingViewType(int type) {
        // Restarting the clock starts the animation cycle from zero after the resize.
        this.mStartTime = System.currentTimeMillis();
        this.mSetType = true;
        int lp = -1;
        int hp = -1;
        // Type 1 selects the medium dimensions and type 2 the large ones. Any other type keeps the
        // current size.
        if (type == 1) {
            lp = this.mContext.getResources().getDimensionPixelSize(R.dimen.color_loading_view_medium_width);
            hp = this.mContext.getResources().getDimensionPixelSize(R.dimen.color_loading_view_medium_height);
        }
        if (type == FULLY_AUTO_MODE) {
            lp = this.mContext.getResources().getDimensionPixelSize(R.dimen.color_loading_view_large_width);
            hp = this.mContext.getResources().getDimensionPixelSize(R.dimen.color_loading_view_large_height);
        }
        if (lp != -1) {
            this.mWidth = lp;
        }
        if (lp != -1) {
            this.mHeight = hp;
        }
    }

    public void setRotateMode(int rotateMode) {
        // Mode 0 fixes the canvas rotation at 0, the start offset at 10 degrees and the radian at
        // its largest value, since onDraw no longer animates these values.
        if (rotateMode == 0) {
            this.mInitAngle = this.mHalfInitAngle;
            this.mRotateAngle = 0.0f;
            this.mRotateRadian = LARGER_AND_SMALLER_SCALE;
        }
        this.mRotateMode = rotateMode;
        this.mStartTime = System.currentTimeMillis();
        invalidate();
    }
}
