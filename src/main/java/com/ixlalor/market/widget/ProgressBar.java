/*
 * Subclass of the platform progress bar that adds no behavior of its own; each constructor passes
 * its arguments unchanged to the matching superclass constructor.
 */
package com.ixlalor.market.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

public class ProgressBar extends android.widget.ProgressBar {

	public ProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		
	}

	public ProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressBar(Context context) {
		super(context);
	}

	/**
	 * The four-argument superclass constructor exists only on newer API levels, and this
	 * annotation silences the lint check for that call.
	 */
	@SuppressLint("NewApi")
	public ProgressBar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}
	
}
