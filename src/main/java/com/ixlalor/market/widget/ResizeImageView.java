/*
 * Image view whose measured size keeps a fixed height-to-width ratio: one side is taken from the
 * parent's measure spec and the other is derived from it. The ratio and the leading side come from
 * styled attributes, which only the two-argument constructor reads; the other constructors keep
 * the defaults.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixlalor.market.R;

public class ResizeImageView extends ImageView {

	private static final int DEFAULT_HEIGHT_RATIO = 94;
	private static final int DEFAULT_WIDTH_RATIO = 194;
	private int heigthRatio = DEFAULT_HEIGHT_RATIO;
	private int widthRatio = DEFAULT_WIDTH_RATIO;
	private static final int ORDER_BY_WIDTH = 0;
	private static final int ORDER_BY_HEIGHT = 1;

	private int orderBy = ORDER_BY_WIDTH;

	public ResizeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ResizeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ResizeImageView);

		// Attributes are read by position, so indexes 0, 1 and 2 refer to entry order in the
		// ResizeImageView styleable.
		heigthRatio = a.getInt(0, DEFAULT_HEIGHT_RATIO);
		widthRatio = a.getInt(1, DEFAULT_WIDTH_RATIO);
		orderBy = a.getInt(2, ORDER_BY_WIDTH);
		a.recycle();
	}

	public ResizeImageView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (orderBy == ORDER_BY_HEIGHT) {
			width = (height * widthRatio) / heigthRatio;
		} else if (orderBy == ORDER_BY_WIDTH) {
			// With the default 94:194 ratio and a spec width of 388, height becomes 388 * 94 / 194
			// = 188, and integer division drops any remainder.
			height = (width * heigthRatio) / widthRatio;
		}
		// The spec mode is never consulted, and any other orderBy value keeps both raw spec sizes.
		setMeasuredDimension(width, height);

	}

}
