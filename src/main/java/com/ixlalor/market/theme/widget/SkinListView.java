/*
 * ListView that, when inflated from XML with the SkinView attributes, reloads its background,
 * padding, layout margins, divider and selector from the Resources returned by ThemeHolder. Later
 * setBackgroundResource and setSelector calls go through those same Resources. Each constructor
 * hands its attributes to resetTheme. resetTheme returns at once when ThemeHolder.isEnabled() is
 * true or there are no attributes. Otherwise it obtains the styled array, runs five reset steps in
 * a fixed order and recycles the array. Resource types are looked up through the view's own
 * context, while the values are loaded from ThemeHolder's Resources with the same id.
 */
package com.ixlalor.market.theme.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixlalor.market.R;
import com.ixlalor.market.theme.ThemeHolder;

public class SkinListView
	extends ListView
{


	public SkinListView(Context context)
	{
		// Code-built instances pass null attributes, so resetTheme returns without changing
		// anything.
		super(context);
		resetTheme(context, null);
	}

	
	
	public SkinListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		resetTheme(context, attrs);
	}

	
	
	public SkinListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		resetTheme(context, attrs);
	}

	
	
	/**
	 * Gives the type name of the id, such as drawable or color, which decides whether it is loaded
	 * as a drawable or read as a single color.
	 */
	private String getResType(int resId)
	{
		return getContext().getResources().getResourceTypeName(resId);
	}
	
	
	
	private void resetBackground(TypedArray a,
			final Resources res)
	{
		// Index 5 of the styled array holds the background reference; 0 means absent, and the
		// inherited background is then left alone.
		int backgroundId = a.getResourceId(5,
				0);
		if (backgroundId == 0)
		{
			return;
		}

		if ("drawable".equals(getResType(backgroundId)))
		{
			super.setBackgroundDrawable(res.getDrawable(backgroundId));
		}
		else
		{
			super.setBackgroundColor(res.getColor(backgroundId));
		}
	}
	
	
	
	private void resetListDivider(TypedArray a,
			final Resources res)
	{
		int dividerId = a.getResourceId(18,
				0);
		if (dividerId > 0)
		{
			// setDivider replaces the divider height with the new drawable's intrinsic height,
			// which is -1 for a ColorDrawable. The current height is therefore read first and put
			// back afterwards when it is positive.
			int dividerHeight = getDividerHeight();

			if ("drawable".equals(getResType(dividerId)))
			{
				super.setDivider(res.getDrawable(dividerId));
			}
			else
			{
				super.setDivider(new ColorDrawable(res.getColor(dividerId)));
			}

			if (dividerHeight > 0)
				super.setDividerHeight(dividerHeight);
		}
	}
	
	
	
	private void resetListSelector(TypedArray a,
			final Resources res)
	{
		int listSelectorId = a.getResourceId(17,
				0);
		if (listSelectorId > 0)
		{
			super.setSelector(res.getDrawable(listSelectorId));
		}
	}
	
	
	
	private void resetMargin(TypedArray a,
			final Resources res)
	{
		// Fresh LinearLayout params are installed on every call that gets this far, forcing width
		// to MATCH_PARENT and height to WRAP_CONTENT even when no margin attribute is set.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		// The all-sides margin is resolved with getDimensionPixelSize, which rounds, while the
		// per-side margins below use getDimensionPixelOffset, which truncates.
		int margin = a.getResourceId(12,
				0);
		if (margin > 0)
		{
			margin = res.getDimensionPixelSize(margin);
			params.setMargins(margin, margin, margin, margin);
		}
		
		int marginLeft = a.getResourceId(13,
				0);
		int marginTop = a.getResourceId(14,
				0);
		int marginRight = a.getResourceId(15,
				0);
		int marginBottom = a.getResourceId(16,
				0);
		
		// Per-side values override the all-sides value; e.g. margin 10px with marginTop 2px yields
		// left 10, top 2, right 10, bottom 10.
		params.setMargins((marginLeft > 0) ? res.getDimensionPixelOffset(marginLeft) : params.leftMargin,
				(marginTop > 0) ? res.getDimensionPixelOffset(marginTop) : params.topMargin,
				(marginRight > 0) ? res.getDimensionPixelOffset(marginRight) : params.rightMargin,
				(marginBottom > 0) ? res.getDimensionPixelOffset(marginBottom) : params.bottomMargin);
		
		setLayoutParams(params);
	}
	
	
	
	private void resetPadding(TypedArray a,
			final Resources res)
	{
		
        // Padding uses the same all-then-sides scheme with indices 7 to 11; unset sides keep
        // whatever padding the view already has at that moment.
        int all = a.getResourceId(7,
        		0);
        if (all > 0)
        {
        	all = res.getDimensionPixelOffset(all);
            setPadding(all, all, all, all);
        }
        
		int left = a.getResourceId(8,
				0);
		int top = a.getResourceId(9,
				0);
		int right = a.getResourceId(10,
				0);
		int bottom = a.getResourceId(11,
				0);
		
        // For example all = 8px and top = 4px, with no other sides set, gives left 8, top 4, right
        // 8, bottom 8.
        int mPaddingTop = (top > 0) ?
        		res.getDimensionPixelOffset(top) : getPaddingTop();
        		
        int mPaddingBottom = (bottom > 0) ?
        		res.getDimensionPixelOffset(bottom) : getPaddingBottom();
        
        setPadding((left > 0) ? res.getDimensionPixelOffset(left) : getPaddingLeft(),
        		mPaddingTop,
        		(right > 0) ? res.getDimensionPixelOffset(right) : getPaddingRight(),
    			mPaddingBottom);
	}
	
	
	
	private void resetTheme(final Context context,
			final AttributeSet attrs)
	{
		if (ThemeHolder.isEnabled() || attrs == null)
			return;

		// The array comes from the view's own context and must be recycled; that happens at the
		// end of this method.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SkinView);
		if (a == null)
		{
			return;
		}

		final Resources res = ThemeHolder.getInstance(getContext()).getResources();
		
		// Background runs before padding, so the padding step, which falls back to current values,
		// sees any padding the background drawable brought with it.
		resetBackground(a, res);
		
		resetPadding(a, res);
		resetMargin(a, res);

		resetListDivider(a, res);
		resetListSelector(a, res);
		
		a.recycle();
	}
	
	
	
	@SuppressWarnings("deprecation")
	@Override
	public void setBackgroundResource(int resId) {
		// A zero id clears the background instead of being looked up.
		if (0 == resId) {
			super.setBackgroundDrawable(null);
		} else {
			if (ThemeHolder.isEnabled()) {
				super.setBackgroundResource(resId);
			} else {
				final Resources res = ThemeHolder.getInstance(getContext())
						.getResources();

				if ("drawable".equals(getResType(resId))) {
					super.setBackgroundDrawable(res.getDrawable(resId));
				} else {
					super.setBackgroundDrawable(new ColorDrawable(res
							.getColor(resId)));
				}
			}
		}
	}
	
	
	
	@SuppressWarnings("deprecation")
	@Override
	public void setSelector(int resId)
	{
		if (ThemeHolder.isEnabled()) {
			super.setSelector(resId);
		} else {
			final Resources res = ThemeHolder.getInstance(getContext())
					.getResources();
			// Unlike the background path, the id is always loaded as a drawable, with no color
			// branch.
			super.setSelector(res.getDrawable(resId));
		}
	}
}
