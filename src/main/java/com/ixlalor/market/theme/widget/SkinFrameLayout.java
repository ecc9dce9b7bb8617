/*
 * When ThemeHolder.isEnabled() is false, this FrameLayout applies a themed background and then
 * themed padding from the SkinView attributes, resolving ids through ThemeHolder's Resources.
 * Padding is saved and restored around every background change so a drawable cannot override it.
 * The padding attributes come after the background, so the final padding comes from them.
 * setBackgroundResource handles later backgrounds set from code the same way.
 */
package com.ixlalor.market.theme.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixlalor.market.R;
import com.ixlalor.market.theme.ThemeHolder;

public class SkinFrameLayout extends FrameLayout {
	
	/**
	 * With attrs null, resetTheme reads nothing.
	 */
	public SkinFrameLayout(Context context) {
		super(context);
		resetTheme(context, null);
	}
	
	public SkinFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		resetTheme(context, attrs);
	}
	
	public SkinFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		resetTheme(context, attrs);
	}
	
	private String getResType(int resId) {
		return getContext().getResources().getResourceTypeName(resId);
	}
	
	private void resetBackground(TypedArray ta, Resources res) {
		// Index 5 is the background. Padding is kept across the change because a background
		// drawable can supply its own padding.
		int backgroundId = ta.getResourceId(5, 0x00);
		if (backgroundId != 0) {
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
	 * Index 7 sets all four sides first, then indices 8 to 11 (left, top, right, bottom) override
	 * single sides. A side with no id keeps the current value, which already includes the uniform
	 * value. Example: index 7 resolves to 10px and index 9 to 4px, giving left 10, top 4, right
	 * 10, bottom 10.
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

		// Any id not above 0 counts as absent, so that side falls back to getPaddingTop() and
		// similar calls.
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

		// The sides are passed in the order setPadding expects: left, top, right, bottom.
		setPadding(left, top, right, bottom);
	}
	
	private void resetTheme(Context context, AttributeSet attrs) {
		if (!ThemeHolder.isEnabled()) {
			if (attrs != null) {
				TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SkinView);
				if (ta != null) {
					ThemeHolder holder = ThemeHolder.getInstance(getContext());
					Resources res = holder.getResources();
					// Padding runs after the background so the padding attributes have the last
					// word over anything the background step restored.
					resetBackground(ta, res);
					resetPadding(ta, res);
					ta.recycle();
				}
			}
		}
	}

	@Override
	public void setBackgroundResource(int resid) {
		// An id of 0 removes the background. Otherwise the four padding values are kept across the
		// swap, as in resetBackground.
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
