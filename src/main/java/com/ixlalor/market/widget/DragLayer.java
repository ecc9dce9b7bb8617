/*
 * A horizontal pager that lays its children side by side, one screen width apart, and lets the
 * user drag between them. onInterceptTouchEvent takes over a gesture once horizontal movement
 * passes the touch slop. onTouchEvent then scrolls the content with the finger and, on release,
 * picks a target page from the fling velocity or from the nearest page. snapToScreen animates to
 * that page through a Scroller, and computeScroll moves the content frame by frame. mCurScreen is
 * the page index shared by measuring, layout and snapping; page listeners receive it after each
 * release. The parent must give an exact width and height, or measuring throws.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.ixlalor.market.util.MarketUtils;

public class DragLayer extends ViewGroup {

    /**
     * Measured in pixels per second, because the tracker computes velocity with units of 1000.
     */
    private static final int   SNAP_VELOCITY = 600;
    private static final String TAG = "ScrollLayout";
    /**
     * Copied from mCurScreen after each release and passed to the page listeners.
     */
    private int                page          = 0;

    private int                mDefaultScreen = 0;

    /**
     * 滚动超过多个像素被判定为滚动
     */
    private int                mTouchSlop;
    private int                mCurScreen;
    private VelocityTracker    mVelocityTracker;
    private float              mLastMotionX;
    private float              mLastMotionY;

    private static final int   TOUCH_STATE_REST     = 0;
    private static final int   TOUCH_STATE_SCROLLING = 1;
    /**
     * REST means no drag is in progress. SCROLLING means this layer owns the gesture.
     */
    private int                mTouchState     = TOUCH_STATE_REST;

    private Scroller           mScroller;
    private ScreenClickListener clickListener;
    private PageListener pageListener;
    private PageListener pageEndListener;

    public DragLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mScroller = new Scroller(context);
        mCurScreen = mDefaultScreen;
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Each frame while the Scroller is running, its current position is applied and another frame
     * is requested. The loop ends when computeScrollOffset returns false.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    public int getCurScreen() {
        return mCurScreen;
    }

    public int getPage() {
        return page;
    }

    /**
     * A MOVE during a drag that is already owned returns true at once. Otherwise the result is
     * whether the state left REST, which hands the rest of the gesture to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean intercept = true;
        final int action = ev.getAction();
        if ((action == MotionEvent.ACTION_MOVE) && (mTouchState != TOUCH_STATE_REST)) {
            return intercept;
        }
        final float x = ev.getX();
        final float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mLastMotionY = y;
                // A touch that lands while a snap animation is still running is intercepted right
                // away, so the user can catch the moving page.
                mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                break;
            case MotionEvent.ACTION_MOVE:
                // The distance is measured from the DOWN point, because MOVE here does not update
                // mLastMotionX. With a slop of 16, a 20 px horizontal move starts a drag. Vertical
                // movement is not checked.
                final int xDiff = (int) Math.abs(mLastMotionX - x);
                if (xDiff > mTouchSlop) {
                    mTouchState = TOUCH_STATE_SCROLLING;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mTouchState = TOUCH_STATE_REST;
                break;
        }
        return mTouchState != TOUCH_STATE_REST;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each page starts at the next multiple of the cached screen width, whatever the child's
        // own width. GONE children take no slot. This matches the snap math, which uses
        // getWidth(), only while this layer is as wide as the cached screen width.
        int childLeft = 0;
        final int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                final int childWidth = childView.getMeasuredWidth();
                childView.layout(childLeft, 0, childLeft + childWidth, childView.getMeasuredHeight());
                childLeft += MarketUtils.getCachedScreenWidth(getContext());
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only canmCurScreen run at EXACTLY mode!");
        }

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");
        }

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Every child gets the layer's own exact specs, so each page fills the whole layer.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Re-applied on every measure pass so the current page stays in view after a size change
        // or setCurScreen. For example, page 2 at a width of 1080 gives scrollX 2160.
        scrollTo(mCurScreen * width, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The tracker is created lazily and recycled on ACTION_UP.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        final int action = event.getAction();
        final float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                // 记录按下时的触摸点坐标
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left gives a positive delta, which scrolls toward the next
                // page. Nothing clamps at the edges here; the snap on release brings the content
                // back within range.
                final int deltaX = (int) (mLastMotionX - x);
                mLastMotionX = x;
                scrollBy(deltaX, 0);// 横向滑动
                break;
            case MotionEvent.ACTION_UP:
                final VelocityTracker velocityTracker = mVelocityTracker;
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();

                // A positive velocity means the finger moved right, so the view goes back one
                // page. For example, 800 px/s on page 2 goes to page 1. snapToScreen has already
                // updated mCurScreen, so page reads the target.
                if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {// 向左滑动
                    snapToScreen(mCurScreen - 1);
                    page = mCurScreen;
                    if (pageListener != null){
                        pageListener.page(page);
                    }

                } else if (velocityX < -SNAP_VELOCITY && mCurScreen < (getChildCount() - 1)) {// 向右滑动
                    snapToScreen(mCurScreen + 1);
                    page = mCurScreen;
                    if (pageListener != null){
                        pageListener.page(page);
                    }
                } else if (velocityX < -SNAP_VELOCITY && mCurScreen == (getChildCount() - 1)) {
                    snapToDestination();
                    page = mCurScreen;
                    if (pageListener != null){
                        pageListener.page(page);
                    }
                    if (pageEndListener != null){
                        pageEndListener.page(page);
                    }
                } else {
                    // A release slower than SNAP_VELOCITY settles on whichever page is nearest the
                    // current scroll position.
                    snapToDestination();
                    page = mCurScreen;
                    if (pageListener != null){
                        pageListener.page(page);
                    }

                }

                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                mTouchState = TOUCH_STATE_REST;
                break;
            // CANCEL only resets the touch state; no snap runs.
            case MotionEvent.ACTION_CANCEL:
                mTouchState = TOUCH_STATE_REST;
                break;
        }
        // Every event is consumed, so the whole gesture stays with this layer.
        return true;
    }

    /**
     * Only the index changes here. The scroll follows on the next onMeasure.
     */
    public void setCurScreen(int curScreen) {
        this.mCurScreen = curScreen;
    }

    public void setPageEndListener(PageListener pageEndListener) {
        this.pageEndListener = pageEndListener;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setScreenClickListener(ScreenClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Jumps at once, with no animation and no listener calls, after clamping the index to the
     * existing children.
     */
    public void setToScreen(int whichScreen) {

        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        mCurScreen = whichScreen;
        scrollTo(whichScreen * getWidth(), 0);

    }

    public void snapToDestination() {
        final int screenWidth = getWidth();
        // Rounds to the nearest page. For example, scrollX 1700 at width 1080 gives (1700 + 540) /
        // 1080 = 2.
        final int destScreen = (getScrollX() + screenWidth / 2) / screenWidth;
        snapToScreen(destScreen);
    }

    /**
     * Clamps the index, then starts a 700 ms scroll over the remaining distance. mCurScreen takes
     * the target at once, before the animation ends. A snap that stays on the current page with
     * less than 10 px left, or with nothing left, counts as a click.
     */
    public void snapToScreen(int whichScreen) {

        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        if (getScrollX() != (whichScreen * getWidth())) {
            final int delta = whichScreen * getWidth() - getScrollX();
            mScroller.startScroll(getScrollX(), 0, delta, 0, 700);
            if (mCurScreen == whichScreen && 10 > Math.abs(delta)) {
                clickListener.clicked();
            }
            mCurScreen = whichScreen;
            invalidate();// 重绘界面
        } else {
            clickListener.clicked();
        }
    }

    /**
     * Receives the page index after each release that snaps.
     */
    public interface PageListener {
        public void page(int page);
    }

    /**
     * Called when a release settles on the page it started from with little or no movement.
     */
    public interface ScreenClickListener {
        public void clicked();
    }
}
