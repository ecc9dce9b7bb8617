/*
 * When ThemeHolder.isEnabled() is false, this Button re-reads its layout attributes from the
 * SkinView styleable and resolves each referenced id through the Resources that ThemeHolder
 * returns. Every constructor calls resetTheme, which applies text, then text color, then text
 * size, then background, and then recycles the TypedArray. setBackgroundResource follows the same
 * rule for backgrounds that code sets after inflation.
 */
package com.ixlalor.market.theme.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.ixlalor.market.R;
import com.ixlalor.market.theme.ThemeHolder;

public class SkinButton extends Button {
	private static final String TAG = SkinButton.class.getSimpleName();
	
	/**
	 * With null attrs, resetTheme does nothing and the button keeps the framework defaults.
	 */
	public SkinButton(Context context) {
		super(context);
		resetTheme(context, null);
	}
	
	public SkinButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		resetTheme(context, attrs);
	}
	
	public SkinButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		resetTheme(context, attrs);
	}
	
	/**
	 * The type name comes from the view's own Resources, not ThemeHolder's. An R.drawable id gives
	 * "drawable"; an R.color id gives "color" and goes to the color branch.
	 */
	private String getResType(int resId) {
		return getContext().getResources().getResourceTypeName(resId);
	}
	
	private void resetBackground(TypedArray ta, Resources res) {
		if (!ThemeHolder.isEnabled()) {
			// Index 5 holds the background. A value of 0 means the attribute is absent, so the
			// inflated background stays.
			int backgroundId = ta.getResourceId(5, 0x00);
			if (backgroundId != 0) {
				if ("drawable".equals(getResType(backgroundId))) {
					super.setBackgroundDrawable(res.getDrawable(backgroundId));
				} else {
					super.setBackgroundColor(res.getColor(backgroundId));
				}
			}
		}
	}
	
	private void resetText(TypedArray ta, Resources res) {
		if (!ThemeHolder.isEnabled()) {
			int textId = ta.getResourceId(0, 0x00);
			if (textId != 0) {
				super.setText(res.getText(textId));
			}
		}
	}
	
	private void resetTextColor(TypedArray ta, Resources res) {
		if (!ThemeHolder.isEnabled()) {
			int textColorId = ta.getResourceId(1, 0x00);
			if (textColorId != 0) {
				// A drawable-type id is loaded as a ColorStateList, which can change with view
				// state. Any other type is read as one solid color.
				if ("drawable".equals(getResType(textColorId))) {
					super.setTextColor(res.getColorStateList(textColorId));
	 			} else {
					super.setTextColor(res.getColor(textColorId));
				}
			}
		}
	}
	
	private void resetTextSize(TypedArray ta, Resources res) {
		if (!ThemeHolder.isEnabled()) {
			int textSizeId = ta.getResourceId(4, 0x00);
			if (textSizeId != 0) {
				// getDimension already returns pixels
				super.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(textSizeId));
			}
		}
	}
	
	private void resetTheme(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SkinView);
			if (ta != null) {
				ThemeHolder holder = ThemeHolder.getInstance(getContext());
				Resources res = holder.getResources();
				resetText(ta, res);
				resetTextColor(ta, res);
				resetTextSize(ta, res);
				resetBackground(ta, res);
				// Recycling returns the array to the framework, so it must come after every reset
				// call has read from it.
				ta.recycle();
			}
		}
	}

	@Override
	public void setBackgroundResource(int resid) {
		// An id of 0 clears the background. An enabled theme uses the normal framework lookup.
		// Otherwise the id is resolved through ThemeHolder, and a non-drawable id is wrapped in a
		// ColorDrawable.
		if (resid == 0) {
			super.setBackgroundDrawable(null);
		} else if (ThemeHolder.isEnabled()) {
			super.setBackgroundResource(resid);
		} else {
			ThemeHolder themeHolder = ThemeHolder.getInstance(getContext());
			Resources res = themeHolder.getResources();
			if ("drawable".equals(getResType(resid))) {
				super.setBackgroundDrawable(res.getDrawable(resid));
			} else {
				super.setBackgroundDrawable(new ColorDrawable(res.getColor(resid)));
			}
		}
	}
}
