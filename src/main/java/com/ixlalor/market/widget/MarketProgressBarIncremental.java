/*
 * A ProgressBar whose constructors replace the progress drawable with progress_default_selector.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixlalor.market.R;

public class MarketProgressBarIncremental extends android.widget.ProgressBar{
	public MarketProgressBarIncremental(Context context)
	{
		super(context);
		// Set after super() so it overrides any progressDrawable given in XML attributes or
		// styles.
		setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_default_selector));
	}
	
	public MarketProgressBarIncremental(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_default_selector));
	}
	
	public MarketProgressBarIncremental(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_default_selector));
	}
}
