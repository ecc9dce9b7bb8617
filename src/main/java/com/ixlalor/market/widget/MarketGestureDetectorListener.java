/*
 * Gesture callbacks that pass a boolean to MarketListView.setIsInterupt on the view group given at
 * construction. The flag is cleared on each touch down. It is set to true when a scroll or fling
 * is mostly vertical, or when either event is an up or cancel. Every callback that returns a value
 * returns true, and the value is not checked against the view type beyond instanceof.
 */
package com.ixlalor.market.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

class MarketGestureDetectorListener implements GestureDetector.OnGestureListener{
	
	private ViewGroup detailScroll;
	
	public MarketGestureDetectorListener(ViewGroup detailScroll){
		this.detailScroll=detailScroll;
	}
	@Override
	public boolean onDown(MotionEvent e) {
		setInterupt(false);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		// Counts as mostly vertical when the horizontal speed is under half the vertical:
		// velocityX 100 with velocityY 300 gives 100 < 150, so the flag is set.
		if(Math.abs(velocityX)<Math.abs(velocityY)*0.5){
			setInterupt(true);
		}
		if((e1!=null&&(e1.getAction()==MotionEvent.ACTION_UP||e1.getAction()==MotionEvent.ACTION_CANCEL))||
				(e2!=null&&(e2.getAction()==MotionEvent.ACTION_UP||e2.getAction()==MotionEvent.ACTION_CANCEL))){
				setInterupt(true);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		// Same half-ratio test on the scroll distances: distanceX 10 and distanceY 30 give 10 <
		// 15, so the flag is set; 20 against 30 gives 20 < 15 false and leaves it.
		if (Math.abs(distanceX) < Math.abs(distanceY)*0.5) {
			setInterupt(true);
		}
		if((e1!=null&&(e1.getAction()==MotionEvent.ACTION_UP||e1.getAction()==MotionEvent.ACTION_CANCEL||e2.getAction()==MotionEvent.ACTION_OUTSIDE))||
				(e2!=null&&(e2.getAction()==MotionEvent.ACTION_UP||e2.getAction()==MotionEvent.ACTION_CANCEL||e2.getAction()==MotionEvent.ACTION_OUTSIDE))){
				setInterupt(true);
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}
	
	/**
	 * Does nothing unless detailScroll is a MarketListView, including when it is null.
	 */
	public void setInterupt(Boolean interpury) {
		if(detailScroll instanceof MarketListView){
			((MarketListView) detailScroll).setIsInterupt(interpury);
		}
	}

}
