/*
 * Wraps GestureDetector so that a finished or cancelled touch also passes true to
 * MarketListView.setIsInterupt on the given view group, alongside the listener's own calls.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class  MarketGestureDetector extends GestureDetector{

	private ViewGroup detailScroll;

	/**
	 * Leaves detailScroll null, so setInterupt has no effect for detectors built this way.
	 */
	public MarketGestureDetector(Context context, OnGestureListener listener) {
		super(context, listener);
	}

	public MarketGestureDetector(Context context, ViewGroup detailScroll) {
		super(context, new MarketGestureDetectorListener(detailScroll));
		this.detailScroll = detailScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The flag is set before the event reaches GestureDetector, so an ACTION_UP, ACTION_CANCEL
		// or ACTION_OUTSIDE always passes true even if the listener is not called.
		int actionOnMotionEvent = ev.getAction();
		if (actionOnMotionEvent==MotionEvent.ACTION_UP||actionOnMotionEvent==MotionEvent.ACTION_CANCEL||actionOnMotionEvent==MotionEvent.ACTION_OUTSIDE) {
			setInterupt(true);
		}
		return super.onTouchEvent(ev);
	}

	public void setInterupt(Boolean interpury) {
		if(detailScroll instanceof MarketListView){
			((MarketListView) detailScroll).setIsInterupt(interpury);
		}
	}
}
