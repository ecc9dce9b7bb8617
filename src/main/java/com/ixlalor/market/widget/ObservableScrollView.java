/*
 * Scroll view that reports scroll changes to a ScrollChangeListener. When a touch is released at a
 * new scroll position, it also reports that position and the previous release position to an
 * OnMoveListener. Each constructor installs an internal touch listener that forwards events to
 * whatever listener callers set. smoothScrollBy adds a custom duration by driving ScrollView's
 * private scroller fields through reflection, caching the Field objects on first use.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.OverScroller;

import com.ixlalor.market.util.ReflectUtil;

import java.lang.reflect.Field;

public class ObservableScrollView extends MarketScrollView {
    /**
     * Minimum gap in milliseconds since the last scroll before smoothScrollBy animates instead of
     * jumping.
     */
    final static int m_ANIMATED_SCROLL_GAP = 250;
    private ScrollChangeListener mScrollViewListener = null;
    
    public ObservableScrollView(Context context) {
        super(context);
        // Calls the parent directly because the overridden setOnTouchListener only stores
        // listeners for forwarding.
        super.setOnTouchListener(this.mManagerOnTouchListener);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnTouchListener(this.mManagerOnTouchListener);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnTouchListener(this.mManagerOnTouchListener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public interface ScrollChangeListener {
        public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public interface OnMoveListener {
        public void onMove(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    OnMoveListener mOnMoveListener;

    View.OnTouchListener mOnTouchListener;
    /**
     * Field initializers run before the constructor body, so this listener exists by the time the
     * constructors install it.
     */
    private View.OnTouchListener mManagerOnTouchListener = new View.OnTouchListener() {
        private int lastX = 0;
        private int lastY = 0;

        private void onMove(Object o, int x, int y, int oldx, int oldy) {

            if (mOnMoveListener != null) {
                mOnMoveListener.onMove((ObservableScrollView) o, x, y, oldx, oldy);
            }

        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Only finger release is checked, and the offsets are read before the view handles the
            // event, so a fling starting now is not counted. A last release at (0,0) and now
            // (0,300) reports onMove with 0, 300, 0, 0.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (lastX != v.getScrollX() || lastY != v.getScrollY()) {
                    onMove(v, v.getScrollX(), v.getScrollY(), lastX, lastY);
                    lastX = v.getScrollX();
                    lastY = v.getScrollY();
                }
            }


            // Returns the caller's result, or false when no listener is set, so the scroll view
            // still handles the event itself.
            boolean r = false;

            if (ObservableScrollView.this.mOnTouchListener != null) {
                r = ObservableScrollView.this.mOnTouchListener.onTouch(v, event);

            }
            return r;
        }
    };

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        // Ignores the internal listener so it never forwards to itself.
        if (l != this.mManagerOnTouchListener)
            this.mOnTouchListener = l;

    }

    public void setOnMoveListener(OnMoveListener l) {

        mOnMoveListener = l;
    }


    public void setScrollChangeListener(ScrollChangeListener l) {

        this.mScrollViewListener = l;
    }
    
    /**
     * ScrollView's private fields, looked up once and then reused.
     */
    Field f_mLastScroll = null ;
    Field f_mScroller = null;
    Field f_mFlingStrictSpan = null;
    
    // Smooth scroll with a custom duration, driving ScrollView's private scroller through reflection.
	public void smoothScrollBy(int dx, int dy,int time) {
    	
    	
    	// With no child there is nothing to scroll.
    	if (getChildCount() == 0)
    		return;    	
    	// Any reflection failure is swallowed, and the call ends silently.
    	try {    		
    		if (f_mLastScroll == null || f_mScroller == null || f_mFlingStrictSpan == null) {
	    		Class<?> scrollViewClass = Class.forName("android.widget.ScrollView");
	    		if (f_mLastScroll == null) {
	    			f_mLastScroll = scrollViewClass.getDeclaredField("mLastScroll");
	    			f_mLastScroll.setAccessible(true);
	    		}
	    		if (f_mScroller == null) {
	    			f_mScroller = scrollViewClass.getDeclaredField("mScroller");
	    			f_mScroller.setAccessible(true);
	    		}	    		
	    		if (f_mFlingStrictSpan == null) {
	    			f_mFlingStrictSpan = scrollViewClass.getDeclaredField("mFlingStrictSpan");
	    			f_mFlingStrictSpan.setAccessible(true);	
	    		}
    		}
    		
    		long duration = AnimationUtils.currentAnimationTimeMillis() - f_mLastScroll.getLong(this);
    				
    		// Animates only if at least 250 ms have passed since the last scroll; sooner calls
    		// jump directly.
    		if (duration > m_ANIMATED_SCROLL_GAP) {
    			final int height = getHeight() - getPaddingBottom() - getPaddingTop();
    			final int bottom = getChildAt(0).getHeight();
    			final int maxY = Math.max(0, bottom - height);	   			
    			final int scrollY = getScrollY();
    			// Clamps the target to the child's scroll range: content 2000 and viewport 800
    			// give maxY 1200, so dy 300 from 1100 becomes 100. dx is not applied in this
    			// branch.
    			dy = Math.max(0, Math.min(scrollY + dy, maxY)) - scrollY;
    	    		
    			((OverScroller) f_mScroller.get(this)).startScroll(getScrollX(), scrollY, 0, dy, time);
    			
    			// Requests the frames that advance the scroller.
    			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
    				postInvalidateOnAnimation();
    	    		} else {
    	    			postInvalidate();
    	    		}
    			
    		}    			
    		else {    			
			// Stops any running scroller animation and finishes the object held in
			// mFlingStrictSpan before scrolling immediately.
			if (!((OverScroller) f_mScroller.get(this)).isFinished()) {
				((OverScroller) f_mScroller.get(this)).abortAnimation();
				if (f_mFlingStrictSpan.get(this) != null) {
					ReflectUtil.invokeMethod(f_mFlingStrictSpan.get(this), "finish", null, null);
					f_mFlingStrictSpan.set(this,  null);
				}
			}
			scrollBy(dx, dy);
		}
    			
    		// Records the time for the 250 ms check on the next call.
    		f_mLastScroll.setLong( this, AnimationUtils.currentAnimationTimeMillis());
    	} catch (ClassNotFoundException e) {
    	} catch (NoSuchFieldException e) {
    	} catch (IllegalAccessException | IllegalArgumentException e) {
    	}
    }
    
    /**
     * Takes absolute target coordinates, despite the parameter names, and converts them to deltas.
     */
    public void smoothScrollTo(int dx, int dy, int time) {
    	this.smoothScrollBy(dx - this.getScrollX(), dy - this.getScrollY(), time);
    }

    
    
}
