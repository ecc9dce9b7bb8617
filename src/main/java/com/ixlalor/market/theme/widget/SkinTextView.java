/*
 * TextView that, when inflated with SkinView attributes, reloads its text, text color, link color,
 * text size and background from ThemeHolder's Resources. Later setBackgroundResource calls go
 * through those same Resources. resetTheme returns at once when the attributes are null or
 * ThemeHolder.isEnabled() is true. Otherwise it runs the five reset steps in order and recycles
 * the array. Each step also returns early on the same enabled check and skips any attribute whose
 * id is 0.
 */
package com.ixlalor.market.theme.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.theme.ThemeHolder;

public class SkinTextView
	extends TextView
{
	
	private static final String TAG = SkinTextView.class.getSimpleName();
	
	
	public SkinTextView(Context context)
	{
		super(context);
		// Code-built instances have no attributes, so nothing is reloaded.
		resetTheme(context, null);
	}

	
	
	public SkinTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		resetTheme(context, attrs);
	}

	
	
	public SkinTextView(Context context, AttributeSet attrs, int defStyle)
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
		// Index 5 is the background; drawable-typed ids are set as drawables and other types as a
		// single color.
		if (ThemeHolder.isEnabled())
			return;
		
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
	
	
	
	private void resetLinkColor(TypedArray a,
			final Resources res)
	{
		if (ThemeHolder.isEnabled())
			return;
		
		// An id of type drawable is read as a ColorStateList, so state-dependent colors are kept;
		// any other type is read as one color.
		int linkTextColorId = a.getResourceId(2,
				0);
		if (linkTextColorId != 0)
		{
			if ("drawable".equals(getResType(linkTextColorId)))
			{
				super.setLinkTextColor(res.getColorStateList(linkTextColorId));
			}
			else
			{
				super.setLinkTextColor(res.getColor(linkTextColorId));
			}
		}
	}
	
	
	
	private void resetText(TypedArray a,
			final Resources res)
	{
		if (ThemeHolder.isEnabled())
			return;
		
		// Index 0 holds a text reference; getText returns a CharSequence, so any styling in the
		// resource is kept.
		int textId = a.getResourceId(0,
				0);
		if (textId != 0)
		{
			super.setText(res.getText(textId));
		}
	}
	
	
	
	private void resetTextColor(TypedArray a,
			final Resources res)
	{
		if (ThemeHolder.isEnabled())
			return;
		
		// Index 1 is the text color, resolved the same way as the link color, as a state list for
		// drawable types and a single color otherwise.
		int textColorId = a.getResourceId(1,
				0);
		if (textColorId != 0)
		{
			if ("drawable".equals(getResType(textColorId)))
			{
				super.setTextColor(res.getColorStateList(textColorId));
			}
			else
			{
				super.setTextColor(res.getColor(textColorId));
			}

		}
	}
	
	
	
	private void resetTextSize(TypedArray a,
			final Resources res)
	{
		if (ThemeHolder.isEnabled())
			return;
		
		// getDimension already applies density scaling; e.g. 14sp at a scaled density of 2 gives
		// 28px, and COMPLEX_UNIT_PX stops setTextSize from scaling it again.
		int textSizeId = a.getResourceId(4,
				0);
		if (textSizeId != 0)
		{
			// getDimension() returns pixels
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(textSizeId));
		}
	}
	
	
	
	private void resetTheme(final Context context,
			final AttributeSet attrs)
	{
		if (attrs == null || ThemeHolder.isEnabled())
			return;
		
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SkinView);
		if (a == null)
		{
			return;
		}
		
		// Every step below reads its value from ThemeHolder's Resources, not from the context that
		// supplied the attributes.
		final Resources res = ThemeHolder.getInstance(getContext()).getResources();
		
		resetText(a, res);
		resetTextColor(a, res);
		resetLinkColor(a, res);
		resetTextSize(a, res);
		resetBackground(a, res);
		
		a.recycle();
	}
	
	
	
	@SuppressWarnings("deprecation")
	@Override
	public void setBackgroundResource(int resId)
	{
		// Zero clears the background. Otherwise, when theming is disabled, the id is loaded from
		// ThemeHolder's Resources as a drawable or as a color wrapped in a ColorDrawable.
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
				final Resources res = ThemeHolder.getInstance(getContext()).getResources();
				
				if ("drawable".equals(getResType(resId)))
				{
					super.setBackgroundDrawable(res.getDrawable(resId));
				}
				else
				{
					super.setBackgroundDrawable(new ColorDrawable(res.getColor(resId)));
				}
			}
		}
	}
}
