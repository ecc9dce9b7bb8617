/*
 * When ThemeHolder.isEnabled() is false, this LinearLayout applies a themed background and themed
 * padding from the SkinView attributes, resolving ids through ThemeHolder's Resources. resetTheme
 * sets the background with the padding saved around it, then applies the padding attributes, so
 * the final insets come from those attributes. setBackgroundResource keeps the same padding rule
 * when code replaces the background.
 */
package com.ixlalor.market.theme.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixlalor.market.R;
import com.ixlalor.market.theme.ThemeHolder;

public class SkinLinearLayout extends LinearLayout {
	
	/**
	 * Only two constructors exist here. Passing null attrs means no themed attribute is read.
	 */
	public SkinLinearLayout(Context context) {
		super(context);
		resetTheme(context, null);
	}
	
	public SkinLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		resetTheme(context, attrs);
	}
	
	private String getResType(int resId) {
		return getContext().getResources().getResourceTypeName(resId);
	}
	
	private void resetBackground(TypedArray ta, Resources res) {
		// Index 5 is the background. The four padding sides are kept because a new background
		// drawable can impose its own padding.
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
	
	private void resetPadding(TypedArray ta, Resources res) {
		// The uniform padding at index 7 is set before the per-side lookups, so every getPadding
		// fallback below already sees it.
		int paddingId = ta.getResourceId(7, 0x00);
		if (paddingId > 0) {
			int padding = res.getDimensionPixelOffset(paddingId);
			setPadding(padding, padding, padding, padding);
		}
		
		int paddingTopId = ta.getResourceId(9, 0x00);
		int paddingBottomId = ta.getResourceId(11, 0x00);
		int paddingLeftId = ta.getResourceId(8, 0x00);
		int paddingRightId = ta.getResourceId(10, 0x00);
		
		int top=0;
		int bottom=0;
		int left=0;
		int right=0;
		
		// Ids above 0 override a side. Example: index 7 resolves to 8px and index 11 (bottom) to
		// 0px, giving left, top and right 8 and bottom 0.
		if (paddingTopId>0) {
			top = res.getDimensionPixelOffset(paddingTopId);
		} else {
			top = getPaddingTop();
		}

		if (paddingBottomId>0) {
			bottom = res.getDimensionPixelOffset(paddingBottomId);
		} else {
			bottom = getPaddingBottom();
		}
		
		if (paddingLeftId>0) {
			left = res.getDimensionPixelOffset(paddingLeftId);
		} else {
			left = getPaddingLeft();
		}

		if (paddingRightId>0) {
			right = res.getDimensionPixelOffset(paddingRightId);
		} else {
			right = getPaddingRight();
		}
		
		setPadding(left, top, right, bottom);
	}
	
	private void resetTheme(Context context, AttributeSet attrs) {
		
		// When the theme is enabled, nothing is obtained or read, and the framework-inflated
		// background and padding stay.
		if (!ThemeHolder.isEnabled()) {
			if (attrs != null) {
				TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SkinView);
				if (ta != null) {
					ThemeHolder holder = ThemeHolder.getInstance(getContext());
					Resources res = holder.getResources();
					resetBackground(ta, res);
					resetPadding(ta, res);
					ta.recycle();
				}
			}
		}
	}

	@Override
	public void setBackgroundResource(int resid) {
		// An id of 0 clears the background. An enabled theme defers to the framework. Otherwise
		// ThemeHolder resolves the id, and the saved padding is written back after the swap.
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
