/*
 * RelativeLayout that, when inflated with SkinView attributes, reloads its background and padding
 * from ThemeHolder's Resources. Later setBackgroundResource calls go through those same Resources.
 * The constructors pass their attributes to resetTheme, which does nothing when
 * ThemeHolder.isEnabled() is true or the attributes are null. Otherwise it applies the background,
 * then the padding, and recycles the array. Both background paths keep the view's padding across
 * the background change.
 */
package com.ixlalor.market.theme.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixlalor.market.R;
import com.ixlalor.market.theme.ThemeHolder;

public class SkinRelativeLayout
	extends RelativeLayout
{

	public SkinRelativeLayout(Context context)
	{
		super(context);
		// No attributes are available here, so the view keeps its platform defaults.
		resetTheme(context, null);
	}

	
	
	public SkinRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		resetTheme(context, attrs);
	}

	
	
	public SkinRelativeLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		resetTheme(context, attrs);
	}
	
	
	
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
		
		// Setting a background drawable can replace the view's padding with the drawable's own,
		// for example a nine-patch's. The four values are therefore saved here and restored after
		// the background is set.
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
		
        // Sides without an attribute keep the current padding; with all = 6px and only bottom =
        // 2px set, the result is 6, 6, 6, 2.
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
		
		// Background comes first, so explicit padding attributes override the padding that
		// resetBackground restores.
		resetBackground(a, res);
		
		resetPadding(a, res);
		
		a.recycle();
	}
	
	
	
	@SuppressWarnings("deprecation")
	@Override
	public void setBackgroundResource(int resId)
	{
		// Zero clears the background. Any other id is loaded as a drawable when its type is
		// drawable, or otherwise as a color wrapped in a ColorDrawable, with the padding held
		// fixed.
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
