/*
 * Lets a mostly sideways drag or fling be taken from child views before the container's own
 * interception rules run. Every intercepted event goes to the GestureDetector first and then to
 * the superclass. The pager claims the event if either of them says yes.
 */
package com.nearme.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class MarketViewPager extends SinglePreviewContainer {

    private GestureDetector mGestureDetector = new GestureDetector(new HorizontalGestureListener());

    public MarketViewPager(Context context) {
        super(context);
    }

    public MarketViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarketViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector must see every event, including ACTION_DOWN, or it cannot report the later
        // scroll or fling.
        boolean intercept = mGestureDetector.onTouchEvent(ev);
        intercept |= super.onInterceptTouchEvent(ev);
        return intercept;
    }

    class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            // A tie counts as horizontal: velocities of 300 and 300 return true.
            if (Math.abs(velocityX) < 1.0f * Math.abs(velocityY)) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX 12 and distanceY 20 return false, which leaves the gesture to the
            // children.
            if (Math.abs(distanceX) < 1.0f * Math.abs(distanceY)) {
                return false;
            } else {
                return true;
            }

        }
    }
}
