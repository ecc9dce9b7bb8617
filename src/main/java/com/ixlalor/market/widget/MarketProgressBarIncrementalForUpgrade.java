/*
 * A ProgressBar whose constructors install progress_default_selector_for_upgrade as the progress
 * drawable.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixlalor.market.R;

public class MarketProgressBarIncrementalForUpgrade extends android.widget.ProgressBar{
	public MarketProgressBarIncrementalForUpgrade(Context context)
	{
		super(context);
		// Applied after the superclass constructor, so it takes precedence over a progress
		// drawable set through layout attributes.
		setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_default_selector_for_upgrade));
	}
	public MarketProgressBarIncrementalForUpgrade(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_default_selector_for_upgrade));
	}
	
	public MarketProgressBarIncrementalForUpgrade(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_default_selector_for_upgrade));
	}
}
