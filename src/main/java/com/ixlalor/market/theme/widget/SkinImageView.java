/*
 * When ThemeHolder.isEnabled() is false, this ImageView resolves its image and background from the
 * SkinView attributes through ThemeHolder's Resources. resetTheme sets the image before the
 * background, and setImageResource and setBackgroundResource repeat the lookup for ids passed from
 * code. setBackgroundColor still applies the color but prints a stack trace for each call.
 */
package com.ixlalor.market.theme.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixlalor.market.R;
import com.ixlalor.market.theme.ThemeHolder;

public class SkinImageView extends ImageView {
	
	/**
	 * resetTheme gets null attrs and does nothing.
	 */
	public SkinImageView(Context context) {
		super(context);
		resetTheme(context, null);
	}
	
	public SkinImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		resetTheme(context, attrs);
	}
	
	public SkinImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		resetTheme(context, attrs);
	}
	
	private String getResType(int resId) {
		return getContext().getResources().getResourceTypeName(resId);
	}
	
	private void resetBackground(TypedArray ta, Resources res) {
		// Index 5 is the background. super.setBackgroundColor skips this class's override, so
		// inflation prints no stack trace.
		int backgroundId = ta.getResourceId(5, 0x00);
		if (backgroundId != 0) {
			if ("drawable".equals(getResType(backgroundId))) {
				super.setBackgroundDrawable(res.getDrawable(backgroundId));
			} else {
				super.setBackgroundColor(res.getColor(backgroundId));
			}
		}
	}
	
	private void resetSrc(TypedArray ta, Resources res) {
		// Index 6 is loaded as a drawable for the image content. An id of 0 keeps the inflated
		// image.
		int srcId = ta.getResourceId(6, 0x00);
		if (srcId > 0) {
			setImageDrawable(res.getDrawable(srcId));
		}
	}
	
	private void resetTheme(Context context, AttributeSet attrs) {
		if (attrs != null && !ThemeHolder.isEnabled()) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SkinView);
			if (ta != null) {
				ThemeHolder holder = ThemeHolder.getInstance(getContext());
				Resources res = holder.getResources();
				resetSrc(ta, res);
				resetBackground(ta, res);
				ta.recycle();
			}
		}
	}
	
	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
		try {
			throw new IllegalAccessException("don't use this funtion !");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setBackgroundResource(int resid) {
		// An id of 0 removes the background. Otherwise ThemeHolder resolves the id, and a
		// non-drawable id becomes a ColorDrawable. Padding is not restored here.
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
	
	@Override
	public void setImageResource(int resId) {
		// An id of 0 clears the image. When the theme is disabled, a color-type id is shown as a
		// ColorDrawable filling the image.
		if (resId == 0) {
			super.setImageDrawable(null);
		} else if (ThemeHolder.isEnabled()) {
			super.setImageResource(resId);
		} else {
			ThemeHolder themeHolder = ThemeHolder.getInstance(getContext());
			Resources res = themeHolder.getResources();
			if ("drawable".equals(getResType(resId))) {
				super.setImageDrawable(res.getDrawable(resId));
			} else {
				super.setImageDrawable(new ColorDrawable(res.getColor(resId)));
			}
		}
	}
}
