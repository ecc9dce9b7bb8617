package com.calvofen.support.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.AbsSavedState;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Pager of the colour UI library: pages of a PagerAdapter side by side, one page wide each,
 * dragged or settled horizontally. Only the current page and mOffscreenPageLimit pages on each
 * side are kept; mItems holds them sorted by position (ItemInfoComparator). When a settle ends,
 * PopulateTask sets the scroll state back to idle and repopulates.
 */
public class ColorViewPager extends ViewGroup {
    private static final int DEFAULT_OFFSCREEN_PAGES = 1;
    private static final int MAX_SETTLE_DURATION = 600; // ms
    private static final int MIN_FLING_VELOCITY = 400; // dips

    static final int SCROLL_STATE_IDLE = 0;
    static final int SCROLL_STATE_DRAGGING = 1;
    static final int SCROLL_STATE_SETTLING = 2;

    private static final Comparator<ItemInfo> COMPARATOR = new ItemInfoComparator();
    private static final Interpolator sInterpolator = new PagerInterpolator();

    /** One page the adapter has instantiated, and the adapter position it stands for. */
    static class ItemInfo {
        Object object;
        int position;
    }

    private final ArrayList<ItemInfo> mItems = new ArrayList<ItemInfo>();
    private final Runnable mEndScrollRunnable = new PopulateTask(this);

    private PagerAdapter mAdapter;
    private int mCurItem;
    private int mRestoredCurItem = -1;
    private Parcelable mRestoredAdapterState;
    private ClassLoader mRestoredClassLoader;
    private DataSetObserver mObserver;
    private Scroller mScroller;
    private int mOffscreenPageLimit = DEFAULT_OFFSCREEN_PAGES;
    private int mScrollState = SCROLL_STATE_IDLE;

    private int mTouchSlop;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private boolean mIsBeingDragged;
    private float mLastMotionX;
    private float mInitialMotionX;
    private float mInitialMotionY;
    private VelocityTracker mVelocityTracker;

    public ColorViewPager(Context context) {
        super(context);
        initViewPager();
    }

    public ColorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewPager();
    }

    void initViewPager() {
        setWillNotDraw(false);
        final Context context = getContext();
        mScroller = new Scroller(context, sInterpolator);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = (int) (MIN_FLING_VELOCITY * context.getResources().getDisplayMetrics().density);
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mEndScrollRunnable);
        super.onDetachedFromWindow();
    }

    void setScrollState(int newState) {
        if (mScrollState == newState) {
            return;
        }
        mScrollState = newState;
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            mAdapter.startUpdate(this);
            for (int i = 0; i < mItems.size(); i++) {
                final ItemInfo ii = mItems.get(i);
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
            removeAllViews();
            mCurItem = 0;
            scrollTo(0, 0);
        }

        mAdapter = adapter;

        if (mAdapter != null) {
            if (mObserver == null) {
                mObserver = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        dataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        dataSetChanged();
                    }
                };
            }
            mAdapter.registerDataSetObserver(mObserver);
            if (mRestoredCurItem >= 0) {
                mAdapter.restoreState(mRestoredAdapterState, mRestoredClassLoader);
                setCurrentItemInternal(mRestoredCurItem, false, true);
                mRestoredCurItem = -1;
                mRestoredAdapterState = null;
                mRestoredClassLoader = null;
            } else {
                populate();
            }
        }
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll, false);
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    void setCurrentItemInternal(int item, boolean smoothScroll, boolean always) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        if (!always && mCurItem == item && mItems.size() != 0) {
            return;
        }
        if (item < 0) {
            item = 0;
        } else if (item >= mAdapter.getCount()) {
            item = mAdapter.getCount() - 1;
        }
        mCurItem = item;
        populate();
        scrollToItem(item, smoothScroll);
    }

    private void scrollToItem(int item, boolean smoothScroll) {
        final int destX = getClientWidth() * item;
        if (smoothScroll) {
            smoothScrollTo(destX, 0);
        } else {
            completeScroll(false);
            scrollTo(destX, 0);
        }
    }

    private int getClientWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    void smoothScrollTo(int x, int y) {
        if (getChildCount() == 0) {
            return;
        }
        final int sx = getScrollX();
        final int sy = getScrollY();
        final int dx = x - sx;
        final int dy = y - sy;
        if (dx == 0 && dy == 0) {
            completeScroll(false);
            populate();
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        final int width = getClientWidth();
        int duration = width > 0
                ? (int) ((Math.abs(dx) / (float) width + 1) * 100) * 2 : MAX_SETTLE_DURATION;
        mScroller.startScroll(sx, sy, dx, dy, Math.min(duration, MAX_SETTLE_DURATION));
        ViewCompat.postInvalidateOnAnimation(this);
    }

    ItemInfo addNewItem(int position, int index) {
        ItemInfo ii = new ItemInfo();
        ii.position = position;
        ii.object = mAdapter.instantiateItem(this, position);
        if (index < 0 || index >= mItems.size()) {
            mItems.add(ii);
        } else {
            mItems.add(index, ii);
        }
        return ii;
    }

    void dataSetChanged() {
        final int adapterCount = mAdapter.getCount();
        int newCurrItem = mCurItem;
        boolean isUpdating = false;
        for (int i = 0; i < mItems.size(); i++) {
            final ItemInfo ii = mItems.get(i);
            final int newPos = mAdapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            if (newPos == PagerAdapter.POSITION_NONE) {
                mItems.remove(i);
                i--;
                if (!isUpdating) {
                    mAdapter.startUpdate(this);
                    isUpdating = true;
                }
                mAdapter.destroyItem(this, ii.position, ii.object);
                if (mCurItem == ii.position) {
                    newCurrItem = Math.max(0, Math.min(mCurItem, adapterCount - 1));
                }
                continue;
            }
            if (ii.position != newPos) {
                if (ii.position == mCurItem) {
                    newCurrItem = newPos;
                }
                ii.position = newPos;
            }
        }
        if (isUpdating) {
            mAdapter.finishUpdate(this);
        }
        Collections.sort(mItems, COMPARATOR);
        setCurrentItemInternal(newCurrItem, false, true);
        requestLayout();
    }

    void populate() {
        if (mAdapter == null) {
            return;
        }
        final int count = mAdapter.getCount();
        mAdapter.startUpdate(this);
        final int startPos = Math.max(0, mCurItem - mOffscreenPageLimit);
        final int endPos = Math.min(count - 1, mCurItem + mOffscreenPageLimit);

        // Pages that left the window are given back to the adapter.
        for (int i = 0; i < mItems.size(); i++) {
            final ItemInfo ii = mItems.get(i);
            if (ii.position < startPos || ii.position > endPos) {
                mItems.remove(i);
                i--;
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
        }
        // Pages that came into the window are made.
        for (int pos = startPos; pos <= endPos; pos++) {
            if (infoForPosition(pos) == null) {
                addNewItem(pos, -1);
            }
        }
        Collections.sort(mItems, COMPARATOR);

        final ItemInfo curItem = infoForPosition(mCurItem);
        mAdapter.setPrimaryItem(this, mCurItem, curItem != null ? curItem.object : null);
        mAdapter.finishUpdate(this);
        requestLayout();
    }

    private ItemInfo infoForPosition(int position) {
        for (int i = 0; i < mItems.size(); i++) {
            ItemInfo ii = mItems.get(i);
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    ItemInfo infoForChild(View child) {
        for (int i = 0; i < mItems.size(); i++) {
            ItemInfo ii = mItems.get(i);
            if (mAdapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.position = mCurItem;
        if (mAdapter != null) {
            ss.adapterState = mAdapter.saveState();
        }
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        if (mAdapter != null) {
            mAdapter.restoreState(ss.adapterState, ss.loader);
            setCurrentItemInternal(ss.position, false, true);
        } else {
            mRestoredCurItem = ss.position;
            mRestoredAdapterState = ss.adapterState;
            mRestoredClassLoader = ss.loader;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        final int childWidthSpec = MeasureSpec.makeMeasureSpec(
                getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        final int childHeightSpec = MeasureSpec.makeMeasureSpec(
                getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            completeScroll(false);
            scrollTo(mCurItem * (w - getPaddingLeft() - getPaddingRight()), getScrollY());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getClientWidth();
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final ItemInfo ii = mAdapter != null ? infoForChild(child) : null;
            if (ii == null) {
                continue;
            }
            final int childLeft = getPaddingLeft() + width * ii.position;
            final int childTop = getPaddingTop();
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
        }
    }

    @Override
    public void computeScroll() {
        if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        completeScroll(true);
    }

    private void completeScroll(boolean postEvents) {
        final boolean needPopulate = mScrollState == SCROLL_STATE_SETTLING;
        if (needPopulate) {
            mScroller.abortAnimation();
            final int x = mScroller.getCurrX();
            final int y = mScroller.getCurrY();
            if (getScrollX() != x || getScrollY() != y) {
                scrollTo(x, y);
            }
            if (postEvents) {
                ViewCompat.postOnAnimation(this, mEndScrollRunnable);
            } else {
                mEndScrollRunnable.run();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = mInitialMotionX = ev.getX();
                mInitialMotionY = ev.getY();
                if (mScrollState == SCROLL_STATE_SETTLING) {
                    mScroller.abortAnimation();
                    mIsBeingDragged = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                } else {
                    completeScroll(false);
                    mIsBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final float xDiff = Math.abs(ev.getX() - mInitialMotionX);
                final float yDiff = Math.abs(ev.getY() - mInitialMotionY);
                if (xDiff > mTouchSlop && xDiff * 0.5f > yDiff) {
                    startDrag(ev.getX());
                }
                break;
            default:
                break;
        }
        trackVelocity(ev);
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.abortAnimation();
                mLastMotionX = mInitialMotionX = ev.getX();
                mInitialMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && Math.abs(ev.getX() - mInitialMotionX) > mTouchSlop) {
                    startDrag(ev.getX());
                }
                if (mIsBeingDragged) {
                    final float x = ev.getX();
                    final float deltaX = mLastMotionX - x;
                    mLastMotionX = x;
                    final int width = getClientWidth();
                    final float maxScroll = width * (mAdapter.getCount() - 1);
                    float scrollX = Math.max(0, Math.min(maxScroll, getScrollX() + deltaX));
                    scrollTo((int) scrollX, getScrollY());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    final int velocity = (int) mVelocityTracker.getXVelocity();
                    final int width = getClientWidth();
                    final int currentPage = width > 0 ? getScrollX() / width : mCurItem;
                    final float pageOffset = width > 0
                            ? (getScrollX() - currentPage * width) / (float) width : 0;
                    int nextPage;
                    if (Math.abs(velocity) > mMinimumVelocity) {
                        nextPage = velocity > 0 ? currentPage : currentPage + 1;
                    } else {
                        nextPage = (int) (currentPage + pageOffset + 0.5f);
                    }
                    endDrag();
                    setCurrentItemInternal(nextPage, true, true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    endDrag();
                    setCurrentItemInternal(mCurItem, true, true);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void startDrag(float x) {
        mIsBeingDragged = true;
        mLastMotionX = x;
        setScrollState(SCROLL_STATE_DRAGGING);
        final ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void endDrag() {
        mIsBeingDragged = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    /** The current page and the adapter's own state, kept across a restart. */
    public static class SavedState extends AbsSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
        int position;
        Parcelable adapterState;
        ClassLoader loader;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            if (loader == null) {
                loader = getClass().getClassLoader();
            }
            position = in.readInt();
            adapterState = in.readParcelable(loader);
            this.loader = loader;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
            out.writeParcelable(adapterState, flags);
        }
    }
}
