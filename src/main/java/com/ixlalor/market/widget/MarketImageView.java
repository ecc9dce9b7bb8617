/*
 * An ImageView that can draw its picture inside a rounded rectangle, optionally with a one-pixel
 * border, and can play an entry animation whenever a drawable or resource image is set. init reads
 * the XML attributes and hands the flags to setIsRoundCorner and setIsRoundStroke, which create
 * the paints, matrix and draw filter that onDraw uses. onSizeChanged builds the fill and border
 * rectangles from the new size. On each rounded draw, setUpShader turns the current drawable into
 * a bitmap shader stretched to the view. The mCorners mask can then paint chosen corners back to
 * square.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ixlalor.market.R;
import com.ixlalor.market.util.ProductViewHelper;

public class MarketImageView extends ImageView {
	private Paint mBitmapPaint = null;
	private BitmapShader mBitmapShader = null;
	private Matrix mMatrix = null;
	private RectF mRoundRect = null;

	private float mCornerRadius = 0;
	private boolean isRoundCorner = false;
	private boolean isRoundStroke = false;
	private Animation enterAnimation = null;
	
	/**
	 * Non-zero only while the image came from setImageResource; onDraw then uses plain ImageView
	 * drawing, so resource images are not rounded. setImageBitmap and setImageDrawable reset it to
	 * 0.
	 */
	private int defaultSRC = 0;

	private Paint mStrokePaint = null;
	private RectF mBorderRect = null;
	private static final int ROUND_STROKE_COLOR = 0x7FD7D7D7;
    public final static int CORNER_TOP_LEFT = 0x01;
    public final static int CORNER_TOP_RIGHT = 0x02;
    public final static int CORNER_BOTTOM_LEFT = 0x04;
    public final static int CORNER_BOTTOM_RIGHT = 0x08;
    public final static int CORNER_ALL = CORNER_TOP_LEFT | CORNER_TOP_RIGHT | CORNER_BOTTOM_LEFT | CORNER_BOTTOM_RIGHT;
    public final static int CORNER_NONE = 0x00;
    /**
     * CORNER_DEFAULT keeps all four corners round; any other mCorners value is a mask of corners
     * to keep round. For example, CORNER_TOP_LEFT | CORNER_TOP_RIGHT (3) squares both bottom
     * corners, and CORNER_NONE squares all four.
     */
    public final static int CORNER_DEFAULT = -10;
    private int mCorners = CORNER_DEFAULT;
	
	private PaintFlagsDrawFilter mFilter;

	public MarketImageView(Context context) {
		super(context);
		init(context, null);
	}

	public MarketImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public MarketImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	/**
	 * A BitmapDrawable gives back its own bitmap. Any other drawable is rendered into a new
	 * ARGB_8888 bitmap sized to the view, because the intrinsic size read first is replaced by
	 * getWidth/getHeight. A failure, such as createBitmap rejecting a zero size before layout,
	 * returns null instead of throwing.
	 */
	private Bitmap drawableToBitamp(Drawable drawable) {
		Bitmap bitmap = null;
		try {
			if (drawable instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				bitmap = bitmapDrawable.getBitmap();
	
			} else {
				int width = drawable.getIntrinsicWidth();
				int height = drawable.getIntrinsicHeight();
				width = getWidth();
				height = getHeight();
				bitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				drawable.setBounds(0, 0, width, height);
				drawable.draw(canvas);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray arr = context.obtainStyledAttributes(attrs,
					R.styleable.MarketImageView);
			isRoundCorner = arr.getBoolean(0, false);
			if (isRoundCorner) {
				// The radius defaults to 14dp and is read from the dimension attribute at index 3
				// only when rounding is enabled, so the radius stays 0 otherwise.
				mCornerRadius = ProductViewHelper.dipToPx(getContext(), 14.0f);
				mCornerRadius = arr.getDimension(3, mCornerRadius);
			}
			// The corner mask at attribute index 4 is read whether or not rounding is on; without
			// an attribute it stays CORNER_DEFAULT.
			mCorners = arr.getInt(4, CORNER_DEFAULT);
			int resId = arr.getResourceId(1, -1);
			if (resId != -1) {
				enterAnimation = AnimationUtils.loadAnimation(context, resId);
			}
			isRoundStroke = arr.getBoolean(2, false);
			arr.recycle();
		}
		// The setters run even without attributes; with both flags false they allocate nothing,
		// and onDraw then takes the plain ImageView path.
		setIsRoundCorner(isRoundCorner);
		setIsRoundStroke(isRoundStroke);
	}
	
    /**
     * Returns false for a null drawable or a bitmap that cannot be made, and onDraw then falls
     * back to super.onDraw. A new shader is built on every draw. Scaling is independent per axis,
     * so a 100x50 bitmap in a 200x200 view gets scaleX 2 and scaleY 4 and is stretched without
     * keeping its aspect ratio.
     */
    private boolean setUpShader(Drawable drawable) {
    	boolean isSuccess = true;
    	if(drawable == null) {
    		return false;
    	}
    	Bitmap bitmap = drawableToBitamp(drawable);
        if(bitmap != null) {
        	mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        } else {
        	return false;
        }

        float scaleX = 1.0f;
        float scaleY = 1.0f;

        if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            scaleY = getHeight() * 1.0f / bitmap.getHeight();
            scaleX = getWidth() * 1.0f / bitmap.getWidth();
        }

        // mMatrix exists only after setIsRoundCorner(true), which onDraw's isRoundCorner check
        // guarantees before reaching this point.
        mMatrix.setScale(scaleX, scaleY);
        // Shader的变换矩阵，我们这里主要用于放大或者缩小  
        mBitmapShader.setLocalMatrix(mMatrix);
        mBitmapPaint.setShader(mBitmapShader);
        return isSuccess;
    }

	
	public boolean getIsRoundCorner() {
		return isRoundCorner;
	}
	
	public boolean getIsRoundStroke() {
		return isRoundStroke;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		//avoid 'recycle bitmap not be null'
		if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap b =  ((BitmapDrawable) drawable).getBitmap() ;
            if(b == null || b.isRecycled())
            	return;
        }

		// mRoundRect stays null until a size change happens while rounding is on, so enabling
		// rounding after layout has no effect until the next size change.
		if (!isRoundCorner || defaultSRC != 0 || mRoundRect == null) {
			super.onDraw(canvas);
			return;
		}

		// The filter adds anti-aliasing and bitmap filtering to every draw on this canvas so the
		// scaled image and the curved edges look smooth.
		canvas.setDrawFilter(mFilter);
		if (setUpShader(drawable)) {
			canvas.drawRoundRect(mRoundRect, mCornerRadius, mCornerRadius,
					mBitmapPaint);
			// The border is drawn after the image so it lies on top. mBorderRect is inset by 1px
			// so the 1px stroke stays inside the view bounds.
			if (isRoundStroke && mBorderRect != null) {
				canvas.drawRoundRect(mBorderRect, mCornerRadius, mCornerRadius,
						mStrokePaint);
			}
			if (mCorners != CORNER_DEFAULT) {
				// corners not in mCorners are filled back to square
				int inverted = ~mCorners;
				// Each square uses the same shader paint, so it shows the image's own pixels and
				// covers the rounded cut-out at that corner with a radius-sized block.
				if ((inverted & CORNER_TOP_LEFT) != 0) {
					canvas.drawRect(0, 0, mCornerRadius, mCornerRadius, mBitmapPaint);
				}
				
				if ((inverted & CORNER_TOP_RIGHT) != 0) {
					canvas.drawRect(mRoundRect.right - mCornerRadius, 0, mRoundRect.right, mCornerRadius, mBitmapPaint);
				}
				if ((inverted & CORNER_BOTTOM_LEFT) != 0) {
					canvas.drawRect(0, mRoundRect.bottom - mCornerRadius, mCornerRadius, mRoundRect.bottom, mBitmapPaint);
				}
				if ((inverted & CORNER_BOTTOM_RIGHT) != 0) {
					canvas.drawRect(mRoundRect.right - mCornerRadius, mRoundRect.bottom - mCornerRadius, mRoundRect.right, mRoundRect.bottom, mBitmapPaint);
				}
			}
		} else {
			super.onDraw(canvas);
		}
	}

	@Override
	protected void onSizeChanged(int arg0, int arg1, int arg2, int arg3) {
		super.onSizeChanged(arg0, arg1, arg2, arg3);
		// arg0 and arg1 are the new width and height; each rectangle is rebuilt only if its flag
		// is set at the time of the size change.
		if (isRoundCorner) {
			mRoundRect = new RectF(0, 0, arg0, arg1);
		}
		if (isRoundStroke) {
			mBorderRect = new RectF(0, 0, arg0, arg1);
			mBorderRect.inset(1, 1);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		defaultSRC = 0;
		super.setImageBitmap(bm);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		defaultSRC = 0;
		super.setImageDrawable(drawable);
       	// Starts the entry animation only when it is not running, that is, when it has never
       	// started or has already ended, so rapid image changes do not restart it mid-play.
       	if(enterAnimation != null && (!enterAnimation.hasStarted() || enterAnimation.hasEnded())) {
    		this.startAnimation(enterAnimation);
    	}
	}

	@Override
	public void setImageResource(int resId) {
		// The resource id is stored before loading. Any Throwable from loading or animating is
		// swallowed, so a bad id does not crash the caller.
		defaultSRC = resId;
		try {
			super.setImageResource(resId);
            if(enterAnimation != null && (!enterAnimation.hasStarted() || enterAnimation.hasEnded())) {
        		this.startAnimation(enterAnimation);
        	}
		} catch (Throwable e) {
			
		}
	}

	/**
	 * Passing false only clears the flag; objects made earlier are kept and reused if rounding is
	 * switched back on.
	 */
	public void setIsRoundCorner(boolean isRoundCorner) {
		this.isRoundCorner = isRoundCorner;
		if (isRoundCorner) {
			mMatrix = new Matrix();
			mBitmapPaint = new Paint();
			mBitmapPaint.setAntiAlias(true);
			mFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
					| Paint.FILTER_BITMAP_FLAG);
		}
	}

	public void setIsRoundStroke(boolean isRoundStroke) {
		this.isRoundStroke = isRoundStroke;
		if (isRoundStroke) {
			mStrokePaint = new Paint();
			mStrokePaint.setAntiAlias(true);
			mStrokePaint.setColor(ROUND_STROKE_COLOR);
			mStrokePaint.setStyle(Paint.Style.STROKE);
			mStrokePaint.setStrokeWidth(1);
		}
	}
}
