/*
 * ScrollView that, when inflated with SkinView attributes, reloads its background and padding from
 * ThemeHolder's Resources. Later setBackgroundResource calls are routed through the same
 * Resources. resetTheme is called from every constructor and returns early when theming is enabled
 * or the attributes are null. Otherwise it applies background then padding before recycling the
 * styled array. Padding is saved and restored around each background change.
 */
package com.ixlalor.market.theme.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.ixlalor.market.R;
import com.ixlalor.market.theme.ThemeHolder;

public class SkinScrollView
	extends ScrollView
{

	public SkinScrollView(Context context)
	{
		super(context);
		// With null attributes resetTheme exits immediately.
		resetTheme(context, null);
	}

	
	
	public SkinScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		resetTheme(context, attrs);
	}

	
	
	public SkinScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		resetTheme(context, attrs);
	}
	
	
	
	/**
	 * The type name is read through the view's own context Resources, while the value itself is
	 * fetched from ThemeHolder's Resources using the same id.
	 */
	private String getResType(int resId)
	{
		return getContext().getResources().getResourceTypeName(resId);
	}
	
	
	
	private void resetBackground(TypedArray a,
			final Resources res)
	{
		int backgroundId = a.getResourceId(5,
				0);
		if (backgroundId == 0)
		{
			return;
		}
		
		// The current padding is captured because a new background drawable may impose its own
		// padding; it is reapplied once the background is in place.
		int mPaddingTop = getPaddingTop();
		int mPaddingBottom = getPaddingBottom();
		
		int mPaddingRight = getPaddingRight();
		int mPaddingLeft = getPaddingLeft();
		
		if ("drawable".equals(getResType(backgroundId)))
		{
			super.setBackgroundDrawable(res.getDrawable(backgroundId));
		}
		else
		{
			super.setBackgroundColor(res.getColor(backgroundId));
		}
		
		setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
	}
	
	
	
	private void resetPadding(TypedArray a,
			final Resources res)
	{
		
        // Indices 7 to 11 give all, left, top, right and bottom padding; e.g. all = 12px and right
        // = 0 (absent) leaves right at 12.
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
		
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SkinView);
		if (a == null)
		{
			return;
		}
		
		final Resources res = ThemeHolder.getInstance(getContext()).getResources();
		
		// The order matters: padding attributes are applied after the background, so they win over
		// the restored values.
		resetBackground(a, res);
		
		resetPadding(a, res);
		
		a.recycle();
	}
	
	
	
	@SuppressWarnings("deprecation")
	@Override
	public void setBackgroundResource(int resId)
	{
		// Zero removes the background. Otherwise, with theming disabled, a drawable-typed id
		// becomes a drawable and anything else becomes a ColorDrawable, with the padding kept
		// unchanged.
		if (0 == resId)
		{
			super.setBackgroundDrawable(null);
		}
		else
		{
			if (ThemeHolder.isEnabled())
			{
				super.setBackgroundResource(resId);
			}
			else
			{
				int mPaddingTop = getPaddingTop();
				int mPaddingBottom = getPaddingBottom();
				
				int mPaddingRight = getPaddingRight();
				int mPaddingLeft = getPaddingLeft();
				
				final Resources res = ThemeHolder.getInstance(getContext()).getResources();
				
				if ("drawable".equals(getResType(resId)))
				{
					super.setBackgroundDrawable(res.getDrawable(resId));
				}
				else
				{
					super.setBackgroundDrawable(new ColorDrawable(res.getColor(resId)));
				}
				
				setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
			}
		}
	}
}
