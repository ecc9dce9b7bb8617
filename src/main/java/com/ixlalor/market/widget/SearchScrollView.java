/*
 * Scroll view that reports move events to an optional listener and keeps normal scrolling. Moves
 * are checked both while intercepting events bound for children and while handling the view's own
 * touches.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class SearchScrollView extends ScrollView {

	public SearchScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}

	public SearchScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchScrollView(Context context) {
		super(context);
	}


	public interface OnMoveListener
	{
		public void onMove();
	}

	/**
	 * Null means no notifications; setOnMoveListener(null) turns them off again.
	 */
	OnMoveListener mOnMoveListener;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_MOVE && mOnMoveListener!=null)
		{
			mOnMoveListener.onMove();
		}
		// The superclass result is returned unchanged, so the notification never changes whether
		// scrolling takes over from children.
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_MOVE && mOnMoveListener!=null)
		{
			 mOnMoveListener.onMove();
		}
		// Notification happens before the superclass handles the move.
		return super.onTouchEvent(event);
	}
	
	public void setOnMoveListener(OnMoveListener listener)
	{
		mOnMoveListener = listener;
	}
	
}
