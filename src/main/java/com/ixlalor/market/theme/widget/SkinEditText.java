/*
 * When ThemeHolder.isEnabled() is false, this EditText takes its text, hint color, text color,
 * link color, text size and background from the SkinView attributes and resolves each id through
 * ThemeHolder's Resources. resetTheme runs from every constructor and reads the attributes only
 * when attrs is present and the theme is disabled. Both background paths save the padding before
 * replacing the drawable and restore it afterwards. setBackgroundResource applies the same lookup
 * to backgrounds set from code.
 */
package com.ixlalor.market.theme.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.ixlalor.market.R;
import com.ixlalor.market.theme.ThemeHolder;

public class SkinEditText extends EditText {
	private static final String TAG = SkinEditText.class.getSimpleName();
	
	/**
	 * Because attrs is null, resetTheme skips all attribute reads.
	 */
	public SkinEditText(Context context) {
		super(context);
		resetTheme(context, null);
	}
	
	public SkinEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		resetTheme(context, attrs);
	}
	
	public SkinEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		resetTheme(context, attrs);
	}
	
	/**
	 * The type is looked up in the view's own Resources. "drawable" sends an id down the drawable
	 * or ColorStateList branch, and any other type is treated as a plain color.
	 */
	private String getResType(int resId) {
		return getContext().getResources().getResourceTypeName(resId);
	}
	
	private void resetBackground(TypedArray ta, Resources res) {
		if (!ThemeHolder.isEnabled()) {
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
	}
	
	private void resetLinkColor(TypedArray ta, Resources res) {
		if (!ThemeHolder.isEnabled()) {
			// Index 2 is applied as the link text color. A drawable-type id becomes a
			// ColorStateList, and anything else becomes one color.
			int linkColorId = ta.getResourceId(2, 0x00);
			if (linkColorId != 0) {
				if ("drawable".equals(getResType(linkColorId))) {
					super.setLinkTextColor(res.getColorStateList(linkColorId));
	 			} else {
					super.setLinkTextColor(res.getColor(linkColorId));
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
				if ("drawable".equals(getResType(textColorId))) {
					super.setTextColor(res.getColorStateList(textColorId));
	 			} else {
					super.setTextColor(res.getColor(textColorId));
				}
			}
		}
	}
	
	private void resetTextColorHint(TypedArray ta, Resources res) {
		if (!ThemeHolder.isEnabled()) {
			// Index 3 feeds the hint color, which is shown only while the field is empty.
			int textHintColorId = ta.getResourceId(3, 0x00);
			if (textHintColorId != 0) {
				if ("drawable".equals(getResType(textHintColorId))) {
					super.setHintTextColor(res.getColorStateList(textHintColorId));
	 			} else {
					super.setHintTextColor(res.getColor(textHintColorId));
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
		// When the theme is enabled, this returns before obtaining a TypedArray, so none of the
		// SkinView attributes are read.
		if (attrs != null && !ThemeHolder.isEnabled()) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SkinView);
			if (ta != null) {
				ThemeHolder holder = ThemeHolder.getInstance(getContext());
				Resources res = holder.getResources();
				// Text is set first and the background last. Each step reads a different index, so
				// only the padding restore depends on running after the others.
				resetText(ta, res);
				resetTextColorHint(ta, res);
				resetTextColor(ta, res);
				resetLinkColor(ta, res);
				resetTextSize(ta, res);
				resetBackground(ta, res);
				// Recycling must come after the last read from ta.
				ta.recycle();
			}
		}
	}

	@Override
	public void setBackgroundResource(int resid) {
		if (resid == 0) {
			super.setBackgroundDrawable(null);
		} else if (ThemeHolder.isEnabled()) {
			super.setBackgroundResource(resid);
		} else {
			// This saves the padding as resetBackground does, so a background swapped in later
			// from code keeps the field's text inset.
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
