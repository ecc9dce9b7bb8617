/*
 * When ThemeHolder.isEnabled() is false, this GridView resolves its background and item selector
 * from the SkinView attributes through ThemeHolder's Resources. resetTheme applies the background
 * and then the selector, and then recycles the TypedArray. The overrides of setBackgroundResource
 * and setSelector apply the same ThemeHolder lookup to values set from code.
 */
package com.ixlalor.market.theme.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.GridView;

import com.ixlalor.market.R;
import com.ixlalor.market.theme.ThemeHolder;

public class SkinGridView extends GridView {

	/**
	 * Since attrs is null, only the framework defaults apply.
	 */
	public SkinGridView(Context context) {
		super(context);
		resetTheme(context, null);
	}
	
	public SkinGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		resetTheme(context, attrs);
	}
	
	public SkinGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		resetTheme(context, attrs);
	}
	
	private String getResType(int resId) {
		return getContext().getResources().getResourceTypeName(resId);
	}
	
	private void resetBackground(TypedArray ta, Resources res) {
		if (!ThemeHolder.isEnabled()) {
			// Index 5 is read as the background. Padding is not saved around this change.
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
	
	private void resetListSelector(TypedArray ta, Resources res) {
		if (!ThemeHolder.isEnabled()) {
			// Index 17 is taken as a drawable for the selector drawn behind the touched or focused
			// item. An id of 0 keeps the default.
			int listSelectorId = ta.getResourceId(17, 0);
			if (listSelectorId > 0) {
				super.setSelector(res.getDrawable(listSelectorId));
			}
		}
	}
	
	private void resetTheme(Context context, AttributeSet attrs) {
		if (!ThemeHolder.isEnabled()) {
			if (attrs != null) {
				TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SkinView);
				if (ta != null) {
					ThemeHolder holder = ThemeHolder.getInstance(getContext());
					Resources res = holder.getResources();
					resetBackground(ta, res);
					resetListSelector(ta, res);
					ta.recycle();
				}
			}
		}
	}

	@Override
	public void setBackgroundResource(int resid) {
		// An id of 0 clears the background. Otherwise the id is resolved through ThemeHolder, and
		// a color-type id is wrapped in a ColorDrawable.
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
	public void setSelector(int resID) {
		// When the theme is disabled, the id is always loaded as a drawable from ThemeHolder's
		// Resources, with no type check and no special case for 0.
		if (ThemeHolder.isEnabled()) {
			super.setSelector(resID);
		} else {
			ThemeHolder themeHolder = ThemeHolder.getInstance(getContext());
			Resources res = themeHolder.getResources();
			super.setSelector(res.getDrawable(resID));
		}
	}
	
}
