/*
 * Lays child pages side by side, each one display-width wide, and moves between them by scrolling
 * itself with a Scroller. onInterceptTouchEvent decides whether a drag is horizontal enough to
 * take from the children, skipping the configured no-intercept areas. onTouchEvent then scrolls
 * with the finger and, on release, picks the next, previous or nearest page from the velocity and
 * offset. snapToScreen starts the animation, reports the move at once through PageMoveListener and
 * onStartSnap, and uses SnapHandler to report onPageSelected after the scroll settles. The Context
 * must be an Activity, because page width is read from its display.
 */
package com.nearme.component;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含单个预览的容器
 */
public class SinglePreviewContainer extends ViewGroup {
    /**
     * Drives page animations: computeScroll applies its position on each frame, and SnapHandler
     * polls it to learn when a snap has finished.
     */
    Scroller mScroller;
    /**
     * Target page index; it is set when a snap starts, not when the snap ends.
     */
    int mCurScreen;
    private final static int SCROLL_DEFAULT = 0;
    private float mLastMotionX;

    PageChangeListener onPageChangeListener;

    PageMoveListener onPageMoveListener;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    private int mTouchState = TOUCH_STATE_REST;
    /**
     * Release speed, in pixels per second, above which a release moves one page.
     */
    private static final int SNAP_VELOCITY = 600;
    private VelocityTracker mVelocityTracker;
    private List<View> mListViews = new ArrayList<View>();
    private List<TouchArea> mListAreas = new ArrayList<TouchArea>();// 此区域不截取touch
    private View[] mViewExcept = null;// 此区域不截取touch
    /**
     * Set to false when the gesture started inside a TouchArea; interception then stays off until
     * a later ACTION_DOWN lands outside every area.
     */
    private boolean isEffect = true;
    private float mDownMotionX;
    private float mDownMotionY;
    private float mLastMotionY;
    /**
     * Sum of horizontal move deltas; a positive value means the finger has moved left. It gives
     * the edge resistance its direction and is reset on up or cancel.
     */
    private int moveTotalDistance = 0;
    private int velocityX = 0;
    private int velocityY = 0;
    /**
     * Each horizontal move adds 1 and each vertical or slow move subtracts 1; once the total
     * passes 1, the drag is intercepted.
     */
    private int scrollDirection = 0;// 滚动方向

    private int moveTime = 0;// 横向移动距离超过上下移动距离次数
    /**
     * Set by the last velocity check; after more than five moves in a row in one direction, that
     * direction is locked in.
     */
    private boolean isHorizon = false;
    private boolean isVertical = false;
    /**
     * Touch slop: the finger must travel this far sideways from the down point before the
     * direction score changes.
     */
    private int effectMove;
    private Context context;

    public SinglePreviewContainer(Context context) {
        super(context);
        this.context = context;
        mScroller = new Scroller(context);
        mCurScreen = 0;
        effectMove = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SinglePreviewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    private void notifyPageWhenSettled(int screen, int speed) {
        // A new handler for each snap; message 1 starts its polling loop, and SCROLL_DEFAULT gives
        // that first message no delay.
        Handler h = new SnapHandler(this, screen);
        h.sendEmptyMessageDelayed(1, SCROLL_DEFAULT);

    }

    private void callStartSnap(int screen) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onStartSnap(screen);
        }
    }

    /**
     * Last page reported through onPageSelected; it starts at -1 so the first settled page is
     * always reported.
     */
    int currentScreen = -1;

    public SinglePreviewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        mScroller = new Scroller(context);
        mCurScreen = 0;
        effectMove = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Width of the no-intercept band built from mViewExcept; it stays 480 unless setViewExcept
     * receives a positive width.
     */
    private int mScreenWidth = 480;

    public void setViewExcept(View[] viewExcept, int screenWidth) {
        this.mViewExcept = viewExcept;
        // A zero or negative width keeps the previous value.
        if (screenWidth > 0) {
            this.mScreenWidth = screenWidth;
        }
    }

    public void setAreas(List<TouchArea> areas) {
        this.mListAreas = areas;
    }

    /**
     * Adds the event to a shared tracker created on first use; velocityX and velocityY then hold
     * speeds in pixels per second.
     */
    private void getCurrentSpeed(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        // 1000 provides pixels per second
        mVelocityTracker.computeCurrentVelocity(1000);
        velocityX = (int) mVelocityTracker.getXVelocity();
        velocityY = (int) mVelocityTracker.getYVelocity();
    }

    /**
     * Clears the per-gesture direction state; it runs on down, up and cancel so each gesture is
     * judged from the start.
     */
    private void init() {
        scrollDirection = 0;
        mTouchState = TOUCH_STATE_REST;
        mDownMotionX = 0;
        mDownMotionY = 0;
        moveTime = 0;
        isHorizon = false;
        isVertical = false;

    }

    @Override
    public void computeScroll() {
        // Runs during drawing; while the Scroller is active it applies the current x and requests
        // another frame, which produces the animation.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        // Builds an area from two views' screen positions: vertically from the offset of
        // mViewExcept[1] below mViewExcept[0] to that offset plus its height, out to mScreenWidth;
        // a touch inside it on the area's page is left to the children for every action, and the
        // array needs at least two entries.
        if (mViewExcept != null) {
            int[] ln0 = new int[2];
            mViewExcept[1].getLocationOnScreen(ln0);// 得到lnView在窗体的位置

            int[] ln1 = new int[2];
            mViewExcept[0].getLocationOnScreen(ln1);// 得到lnView在窗体的位置

            TouchArea area = new TouchArea(
                    0,
                    0,
                    mScreenWidth,
                    (ln0[1] - ln1[1]),
                    ln0[1] - ln1[1] + mViewExcept[1].getHeight());
            if (mCurScreen == area.getScreen()) {
                if (x >= area.getLeft() && x <= area.getRight()
                        && y >= area.getTop() && y <= area.getBottom()) {
                    return false;
                }
            }
        }

        // Areas are checked only on ACTION_DOWN, so isEffect holds for the rest of the gesture; an
        // empty list leaves it unchanged. The break skips the last-index reset, e.g. with 3 areas
        // a hit in area 1 gives false, and no hit gives true at i = 2.
        if (action == MotionEvent.ACTION_DOWN && mListAreas != null) {
            for (int i = 0; i < mListAreas.size(); i++) {
                if (mCurScreen == mListAreas.get(i).getScreen()) {
                    if (x >= mListAreas.get(i).getLeft() && x <= mListAreas.get(i).getRight()
                            && y >= mListAreas.get(i).getTop() && y <= mListAreas.get(i).getBottom()) {
                        isEffect = false;
                        break;
                    }
                }
                if (i == mListAreas.size() - 1) {
                    isEffect = true;
                }

            }
        }
        if (isEffect) {
            // After a down that caught a running snap, every move is taken at once.
            if (action == MotionEvent.ACTION_MOVE
                    && mTouchState != TOUCH_STATE_REST) {
                return true;
            }
            // The tracker must also see the down event, or the move velocities would be wrong.
            getCurrentSpeed(event);

            switch (action) {
                case MotionEvent.ACTION_DOWN:

                    init();

                    mDownMotionX = x;
                    mDownMotionY = y;

                    mLastMotionX = x;
                    mLastMotionY = y;

                    // A down that lands while a snap is still animating sets SCROLLING, so the
                    // pager keeps the gesture.
                    mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST
                            : TOUCH_STATE_SCROLLING;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Example with slop 16: down at x 100, move to x 120 with mostly horizontal
                    // speed and distance scores 1 and returns false; a second such move scores 2
                    // and the drag is intercepted.
                    if (Math.abs(mDownMotionX - x) > effectMove) {
                        // After more than five same-direction moves, the velocities are no longer
                        // checked.
                        if (moveTime > 5 && isHorizon) {
                            moveTime++;
                            scrollDirection++;
                        } else if (moveTime > 5 && isVertical) {
                            moveTime++;
                            scrollDirection--;
                        } else if (Math.abs(velocityX) > 5 || Math.abs(velocityY) > 5) {
                            if (Math.abs(velocityX) > Math.abs(velocityY) * 1
                                    && Math.abs(mDownMotionX - x) > Math.abs(mDownMotionY - y)
                                    * 1.0f) {
                                if (!isHorizon) {
                                    moveTime = 0;
                                } else {
                                    moveTime++;
                                }
                                isHorizon = true;
                                isVertical = false;
                                scrollDirection++;

                            } else {
                                if (!isVertical) {
                                    moveTime = 0;
                                } else {
                                    moveTime++;
                                }
                                isHorizon = false;
                                isVertical = true;
                                scrollDirection--;
                            }
                        } else {
                            // Moves where neither velocity exceeds 5 px/s count against
                            // interception.
                            scrollDirection--;
                        }

                    }

                    // This return skips the final state check below.
                    if (scrollDirection > 1) {
                        return true;
                    } else {
                        return false;
                    }

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    init();
                    break;
            }

            // After init on up or cancel this is false; it is true only after a down that caught a
            // running snap.
            return mTouchState != TOUCH_STATE_REST;
        } else {
            return false;
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places each visible child right after the previous one at its measured width; GONE
        // children take no space, so later pages shift left.
        int childLeft = 0;
        final int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                final int childWidth = childView.getMeasuredWidth();
                childView.layout(childLeft, 0,
                        childLeft + childWidth, childView.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            // Each child gets the container's own measure specs, so with an exact width every page
            // is as wide as the container.
            childView.measure(widthMeasureSpec, heightMeasureSpec);
        }

        // Pins the scroll to the current page after every measure, e.g. page 2 with width 720
        // gives scrollX 1440; this is how the page set by setCommentTab appears on first layout.
        scrollTo(mCurScreen * getZoomViewWidth(), 0);
    }

    /**
     * 获得容器的滚动宽度
     */
    public int getZoomViewWidth() {
        // Page width is the display width, not this view's width, so layout and snapping assume
        // the pager spans the full screen width.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * When false, touches are not handled here, and snapToScreen jumps without animation through
     * setToScreen.
     */
    private boolean isScroll = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        super.onTouchEvent(event);
        if (isScroll) {
            int action = (event.getAction());
            int t = event.getPointerCount();
            float xx = event.getX();
            float yy = event.getY();
            getCurrentSpeed(event);
            // ACTION_MASK removes the pointer index, so ACTION_POINTER_UP from any finger matches
            // below.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:

                    if (!mScroller.isFinished()) {
                        mScroller.abortAnimation();
                    }
                    mLastMotionX = xx;
                    mLastMotionY = yy;

                    break;

                case MotionEvent.ACTION_MOVE:

                    // Positive when the finger moved left, which scrolls the content toward later
                    // pages.
                    int deltaX = (int) (mLastMotionX - xx);

                    moveTotalDistance += deltaX;

                    // A jump of more than 50 px between events only updates the last x and does
                    // not scroll, so a sudden jump does not jerk the page.
                    if (Math.abs(deltaX) > 50) {
                        mLastMotionX = xx;
                    } else {
                        // On the first page, a drag past the left edge scrolls at 3/5 speed as
                        // resistance, e.g. deltaX -10 gives scrollBy(-6); this needs one finger
                        // and mostly horizontal velocity.
                        if (mCurScreen == 0 && t == 1 && Math.abs(velocityX) > Math.abs(velocityY)) {
                            mLastMotionX = xx;
                            if (moveTotalDistance < 0) {
                                scrollBy(deltaX * 3 / 5, 0);
                            } else {
                                scrollBy(deltaX, 0);
                            }
                        } else if (mCurScreen == getChildCount() - 1 && t == 1
                                && Math.abs(velocityX) > Math.abs(velocityY)) {

                            mLastMotionX = xx;

                            if (moveTotalDistance > 0) {
                                scrollBy(deltaX * 3 / 5, 0);
                            } else {
                                scrollBy(deltaX, 0);
                            }
                        } else {
                            // With more than one finger, the last x is not updated, so deltaX
                            // grows until it passes 50 and is dropped.
                            if (t > 1) {
                            } else {
                                mLastMotionX = xx;
                                scrollBy(deltaX, 0);
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:

                // A second finger lifting also ends the gesture and triggers a snap, like
                // ACTION_UP.
                case MotionEvent.ACTION_POINTER_UP:
                    moveTotalDistance = 0;
                    // Positive velocity means the finger moved right: e.g. vx 800 and vy 200 on
                    // page 2 go to page 1. The check needs mostly horizontal motion and a page in
                    // that direction.
                    if (velocityX > SNAP_VELOCITY && mCurScreen > 0
                            && (Math.abs(velocityX) > Math.abs(velocityY))) {

                        snapToScreen(mCurScreen - 1);
                    } else if (velocityX < -SNAP_VELOCITY
                            && mCurScreen < getChildCount() - 1
                            && (Math.abs(velocityX) > Math.abs(velocityY))) {

                        snapToScreen(mCurScreen + 1);
                    } else {

                        snapToDestination();

                    }
                    // Released only after the snap decision, because snapToDestination reads this
                    // tracker.
                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                    init();

                    break;

                case MotionEvent.ACTION_CANCEL:
                    moveTotalDistance = 0;
                    // getCurrentSpeed at the top has already created the tracker, so
                    // snapToDestination can read it here.
                    snapToDestination();

                    init();

                    break;

                default:
                    break;
            }

            return true;
        }
        return false;

    }

    /**
     * Moves one page when the view is 100 px or more away from the current page and horizontal
     * velocity dominates; otherwise it snaps back. E.g. page 1 at left 720 with scrollX 840 gives
     * diffX -120, so the target is page 2. It needs mVelocityTracker to exist.
     */
    public void snapToDestination() {
        final int velocityX = (int) mVelocityTracker.getXVelocity();
        final int velocityY = (int) mVelocityTracker.getYVelocity();

        int whichScreen = mCurScreen;
        int scrollX = getScrollX();
        int diffX = getChildAt(whichScreen).getLeft() - scrollX;
        if (100 <= Math.abs(diffX) && Math.abs(velocityX) > Math.abs(velocityY)) {
            // The index can go out of range here; snapToScreen clamps it.
            whichScreen = diffX < 0 ? mCurScreen + 1 : mCurScreen - 1;
        }
        snapToScreen(whichScreen);
    }


    public interface PageChangeListener {
        public void onStartSnap(int page);

        public void onPageSelected(int page);
    }

    public interface PageMoveListener {
        public void onPageMoved(int page, long time);
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public void setOnPageMoveListener(PageMoveListener listener) {
        onPageMoveListener = listener;
    }

    /**
     * Like snapToScreen, but with zero duration and no onStartSnap call; the zero-length scroll is
     * applied on the next computeScroll.
     */
    public void setToScreen(int whichScreen) {

        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        int newX = whichScreen * getZoomViewWidth();
        int delta = newX - getScrollX();
        mScroller.startScroll(getScrollX(), 0, delta, 0, 0);
        // The index refers to mListViews, so that list must hold at least as many entries as there
        // are children.
        mListViews.get(whichScreen).requestFocus();
        mCurScreen = whichScreen;
        invalidate(); // Redraw the layout
        if (onPageMoveListener != null) {
            onPageMoveListener.onPageMoved(whichScreen, 0);
        }
        notifyPageWhenSettled(whichScreen, 0);
    }

    public void snapToScreen(int whichScreen) {// mCurScreen 上个屏幕
        if (!isScroll) {
            setToScreen(whichScreen);
        } else {
            whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));

            int newX = whichScreen * getZoomViewWidth();
            int delta = newX - getScrollX();
            // Short moves take one third of a millisecond per pixel, e.g. 720 px gives 240 ms.
            // Integer division makes the longer rule apply only from two page widths: width 720
            // and delta 1440 give 600 ms, while 1080 px stays at 360 ms.
            int duration = (Math.abs(delta)) / 3;
            if ((Math.abs(delta)) / getZoomViewWidth() > 1) {
                duration = 300 * (Math.abs(delta)) / getZoomViewWidth();
            }

            mScroller.startScroll(getScrollX(), 0, delta, 0, duration);

            mListViews.get(whichScreen).requestFocus();
            // Set before notifyPageWhenSettled, since SnapHandler waits until mCurScreen equals the target.
            mCurScreen = whichScreen;
            invalidate(); // Redraw the layout
            // Reported only when a page move listener is set.
            if (onPageMoveListener != null) {
                onPageMoveListener.onPageMoved(whichScreen, duration);
            }

            notifyPageWhenSettled(whichScreen, duration);
            // Called synchronously, while onPageSelected comes later from the handler, so on the
            // UI thread onStartSnap always comes first.
            callStartSnap(whichScreen);
        }
    }

    public void setView(List<View> list) {
        // The same list is kept for requestFocus lookups when snapping.
        this.mListViews = list;
        for (int i = 0; i < list.size(); i++) {
            addView(list.get(i));
        }
    }

    /**
     * Adds only the first number views, capped at the list size, e.g. 5 views and number 3 give
     * three pages.
     */
    public void setView(List<View> list, int number) {
        this.mListViews = list;
        int nLen = number;
        if (nLen > list.size()) {
            nLen = mListViews.size();
        }
        for (int i = 0; i < nLen; i++) {
            addView(list.get(i));
        }
    }

    /**
     * Sets only the index, without scrolling; the next onMeasure scrolls to that page.
     */
    public void setCommentTab(int screen) {
        mCurScreen = screen;
    }

    public void setIsScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

}
