/*
 * Hosts a full-size ViewPager built in code and relays its page events to one optional outside
 * listener. Every touch event except a cancel is first offered to an optional gesture detector and
 * then dispatched normally, so the detector sees gestures without consuming them. Selecting page 1
 * or page 2 also fires an asynchronous stats record with a fixed id for each of those pages.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.ixlalor.market.util.StatsReporter;

public class HeaderPagerView extends LinearLayout {

    private Context ctx = null;
    private ViewPager mViewPager;
    public HeaderPagerView(Context context) {
        super(context);
        this.ctx = context;
        initView();
    }

    public HeaderPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
        initView();
    }

    int indicatorNum;
    int nowIndicator = 0;

    int mCurrentPos;

    ViewPager.OnPageChangeListener mOnPageChangeListener = null;

    /**
     * Called from both constructors, so the pager always exists before setAdapter or any touch
     * dispatch can reach it.
     */
    private void initView() {
        mViewPager = new ViewPager(ctx);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mViewPager.setLayoutParams(params);
        mViewPager.setHorizontalFadingEdgeEnabled(false);
        // The internal listener is installed once here, and the outside listener is only held in a
        // field. Calling setOnPageChangeListener later swaps the target without touching the
        // pager; passing null just turns forwarding off.
        mViewPager.setOnPageChangeListener(new MyPagerListener());

        addView(mViewPager);
    }

    public void beforeDisPatch(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Cancel events are kept from the detector, but they still reach the pager through super.
        // Without that pass-through, the pager could be left mid-drag.
        if (ev.getAction() != MotionEvent.ACTION_CANCEL) {
            beforeDisPatch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private class MyPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (mOnPageChangeListener != null) {
                // The outside listener is told first, so the stats record below runs after the
                // caller's selection handling. Page 0 and pages above 2 report nothing.
                mOnPageChangeListener.onPageSelected(position);
            }
            // report statistics for the second and third header pages
            if (position == 1) {
                StatsReporter.recordStatsAsync(ctx, 16134);
            } else if (position == 2) {
                StatsReporter.recordStatsAsync(ctx, 16135);
            }
        }
    }

    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
    }


    private GestureDetector gestureDetector;

    /**
     * May be set or replaced at any time; while it is null, touch dispatch skips it.
     */
    public void setGestureDetector(GestureDetector detector) {
        this.gestureDetector = detector;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.mOnPageChangeListener = listener;
    }
}
