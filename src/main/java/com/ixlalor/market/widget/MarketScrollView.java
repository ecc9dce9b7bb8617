/*
 * A ScrollView that behaves like the framework one except in requestChildFocus, where it wraps the
 * parent call so that a failure while scrolling toward a newly focused child does not escape the
 * focus handling.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class MarketScrollView extends ScrollView {
	public MarketScrollView(Context context) {
		super(context);
	}

	public MarketScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarketScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		// Exceptions thrown by the framework here are logged and swallowed.
		try {
			super.requestChildFocus(child, focused);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
