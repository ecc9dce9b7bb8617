/*
 * When ThemeHolder.isEnabled() is false, this HorizontalScrollView resolves its background and
 * padding from the SkinView attributes through ThemeHolder's Resources. resetTheme applies the
 * background first, keeping the existing padding, and then applies the padding attributes so they
 * set the final insets. setBackgroundResource keeps padding the same way when code changes the
 * background later.
 */
package com.ixlalor.market.theme.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.ixlalor.market.R;
import com.ixlalor.market.theme.ThemeHolder;

public class SkinHorizontalScrollView extends HorizontalScrollView {

	/**
	 * A null attrs makes resetTheme a no-op.
	 */
	public SkinHorizontalScrollView(Context context) {
		super(context);
		resetTheme(context, null);
	}
	
	public SkinHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		resetTheme(context, attrs);
	}
	
	public SkinHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		resetTheme(context, attrs);
	}
	
	private String getResType(int resId) {
		return getContext().getResources().getResourceTypeName(resId);
	}
	
	private void resetBackground(TypedArray ta, Resources res) {
		// A value of 0 at index 5 means no themed background, and the inflated one stays.
		int backgroundId = ta.getResourceId(5, 0x00);
		if (backgroundId != 0) {
			// A new background drawable can bring its own padding, so the current sides are saved
			// here and written back after the swap.
			int pl = getPaddingLeft();
			int pt = getPaddingTop();
			int pr = getPaddingRight();
			int pb = getPaddingBottom();
			
			if ("drawable".equals(getResType(backgroundId))) {
				super.setBackgroundDrawable(res.getDrawable(backgroundId));
			} else {
				super.setBackgroundColor(res.getColor(backgroundId));
			}
			
			setPadding(pl, pt, pr, pb);
		}
	}

	/**
	 * The uniform padding at index 7 is applied first so that sides with no entry at 8 to 11
	 * inherit it through the getPadding calls. Example: index 7 resolves to 6px and only index 8
	 * (left) is set, to 2px, giving left 2 and top, right and bottom 6.
	 */
	private void resetPadding(TypedArray ta, Resources res) {
		int paddingId = ta.getResourceId(7, 0x00);
		if (paddingId > 0) {
			int padding = res.getDimensionPixelOffset(paddingId);
			setPadding(padding, padding, padding, padding);
		}
		
		int paddingTopId = ta.getResourceId(9, 0x00);
		int paddingBottomId = ta.getResourceId(11, 0x00);
		int paddingLeftId = ta.getResourceId(8, 0x00);
		int paddingRightId = ta.getResourceId(10, 0x00);

		int top = 0;
		int bottom = 0;
		int left = 0;
		int right = 0;

		// An id of 0 marks the side as absent and keeps its current padding.
		if (paddingTopId > 0) {
			top = res.getDimensionPixelOffset(paddingTopId);
		} else {
			top = getPaddingTop();
		}

		if (paddingBottomId > 0) {
			bottom = res.getDimensionPixelOffset(paddingBottomId);
		} else {
			bottom = getPaddingBottom();
		}

		if (paddingLeftId > 0) {
			left = res.getDimensionPixelOffset(paddingLeftId);
		} else {
			left = getPaddingLeft();
		}

		if (paddingRightId > 0) {
			right = res.getDimensionPixelOffset(paddingRightId);
		} else {
			right = getPaddingRight();
		}

		setPadding(left, top, right, bottom);
	}

	private void resetTheme(Context context, AttributeSet attrs) {

		// The enabled check wraps everything, so with the theme on, no attribute is read and no
		// TypedArray is obtained.
		if (!ThemeHolder.isEnabled()) {
			if (attrs != null) {
				TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SkinView);
				if (ta != null) {
					ThemeHolder holder = ThemeHolder.getInstance(getContext());
					Resources res = holder.getResources();
					resetBackground(ta, res);
					resetPadding(ta, res);
					// Recycle only after both reset steps have read from ta.
					ta.recycle();
				}
			}
		}
	}

	@Override
	public void setBackgroundResource(int resid) {
		// An id of 0 clears the background. An enabled theme uses the framework's own resource
		// lookup. Otherwise ThemeHolder resolves the id and padding is restored after the swap.
		if (resid == 0) {
			super.setBackgroundDrawable(null);
		} else if (ThemeHolder.isEnabled()) {
			super.setBackgroundResource(resid);
		} else {
			int pl = getPaddingLeft();
			int pt = getPaddingTop();
			int pr = getPaddingRight();
			int pb = getPaddingBottom();
			ThemeHolder themeHolder = ThemeHolder.getInstance(getContext());
			Resources res = themeHolder.getResources();
			if ("drawable".equals(getResType(resid))) {
				super.setBackgroundDrawable(res.getDrawable(resid));
			} else {
				super.setBackgroundDrawable(new ColorDrawable(res.getColor(resid)));
			}
			setPadding(pl, pt, pr, pb);
		}

	}
}
