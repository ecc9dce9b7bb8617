/*
 * A ListView that logs and skips an IndexOutOfBoundsException raised while drawing its children,
 * and that changes touch interception. Events with more than one pointer are always intercepted. A
 * single-pointer event goes to ListView's own interception only while isInterupt is true;
 * otherwise the list never intercepts it, and children keep the gesture.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MarketListView extends ListView {

	private Boolean isInterupt = true;
	
	public MarketListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public MarketListView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MarketListView(Context context) {
		super(context);

	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		try {
			super.dispatchDraw(canvas);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// multi-touch events are always intercepted
		boolean result = true;
		if (e.getPointerCount() <= 1) {
			result = false;
			if (isInterupt){
				try {
					// Exceptions from the framework's interception are dropped, leaving result
					// false so the event passes to the child.
					result = super.onInterceptTouchEvent(e);
				} catch (Exception ep) {
				}
			}
		}
		return result;
	}

	public Boolean getIsInterupt() {
		return isInterupt;
	}

	public void setIsInterupt(Boolean isInterupt) {
		this.isInterupt = isInterupt;
	}

}
