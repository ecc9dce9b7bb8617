/*
 * Shows a row of title TextViews, one per title, and draws a bottom line with a focus line under
 * one tab. Titles come from styled attributes or setTitles, which rebuilds the row and, for two or
 * three tabs, takes a fixed title width from resources. Below four tabs onLayout places the titles
 * by hand; from four up LinearLayout weights share the width. mSelectedTab marks the highlighted
 * title, while mCurrentTab and mScrollOffset place the focus line. updatePositions moves that line
 * during scrolling, and onDraw spaces it using the width found in onLayout.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import color.support.v7.appcompat.R;

import java.util.ArrayList;

public class ColorPagerTabStrip extends LinearLayout {
    private static final String TAG = "sample/PagerTitle";
    private static final boolean DBG = false; 
    public interface OnTabChangeListener {
        void onTabChanged(int tab);
    }
    private static final Interpolator sInterpolator = new PagerInterpolator();
    OnTabChangeListener mOnTabChangeListener;
    ArrayList<TextView> mPagerText;
    private CharSequence[] mTitles;
    private int mTitleSize = 15;
    private ColorStateList mTitleColor;
    private int mTitleColorHighlight;
    private int mTextPadding;
    private Drawable mBottomLine;
    private Drawable mBottomFocusLine;
    /**
     * Tab the focus line sits under; it can lag mSelectedTab while a scroll or click-driven change
     * is pending.
     */
    private int mCurrentTab = 0;
    /**
     * Index of the highlighted title.
     */
    private int mSelectedTab = 0;
    private int mFocusLineWidth;
    /**
     * Pixel shift added to the focus line's left edge; zero means at rest.
     */
    private int mScrollOffset = 0;
    /**
     * Width inside horizontal padding, refreshed on each layout and read by onDraw.
     */
    private int mContentWidth;
    /**
     * Step in pixels between neighbouring focus-line positions, recomputed on every draw.
     */
    private int mTextSpace;
    /**
     * Fixed title width used by addTab when there are fewer than four tabs.
     */
    private int mTextWidth;
    
    int mTabCount;
    
    /**
     * When true, the next setCurrentTab highlights the title without moving the focus line, then
     * clears the flag.
     */
    boolean mClickChangeTab = false;

    public ColorPagerTabStrip(Context context) {
        this(context, null);
    }

    public ColorPagerTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.colorPagerTabStripStyle);
    }

    public ColorPagerTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ColorPagerTabStrip, defStyle, 0);
        // Only attributes actually supplied are visited, so defaults such as the 15 px title size
        // survive when absent.
        final int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {

            int attr = a.getIndex(i);
            if (attr == R.styleable.ColorPagerTabStrip_pagerTitle) {
                mTitles = a.getTextArray(attr);
            } else if (attr == R.styleable.ColorPagerTabStrip_pagerTitleSize) {
                mTitleSize = a.getDimensionPixelSize(attr, mTitleSize);
            } else if (attr == R.styleable.ColorPagerTabStrip_pagerTitleColor) {
                mTitleColor = a.getColorStateList(attr);
            } else if (attr == R.styleable.ColorPagerTabStrip_pagerTitleColorHighlight) {
                mTitleColorHighlight = a.getColor(attr, 0);
            } else if (attr == R.styleable.ColorPagerTabStrip_textPadding) {
                mTextPadding = a.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.ColorPagerTabStrip_bottomLine) {
                mBottomLine = a.getDrawable(attr);
            } else if (attr == R.styleable.ColorPagerTabStrip_focusLine) {
                mBottomFocusLine = a.getDrawable(attr);
            } else if (attr == R.styleable.ColorPagerTabStrip_focusLineWidth) {
                mFocusLineWidth = a.getDimensionPixelSize(attr, 0);
            }
        }
        // LinearLayout skips onDraw by default; the lines below are drawn there.
        setWillNotDraw(false);
        // Must exist before setTitles, which may call removeAllTabs and clear this list.
        mPagerText = new ArrayList<TextView>();
        setTitles(mTitles);
    }

    private void addTab(CharSequence title, boolean selected) {
        TextView textView = new TextView(this.getContext());
        textView.setText(title);
        if (selected) {
            textView.setTextColor(mTitleColorHighlight);
        } else if (mTitleColor != null) {
            textView.setTextColor(mTitleColor);
        }
        // mTitleSize is a pixel dimension, so it is applied in raw pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(new TabClickListener(this));
        // Relies on mTabCount already holding the final count, as setTitles sets it before adding
        // tabs.
        if (mTabCount < 4) {
            addView(textView, new LayoutParams(mTextWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            addView(textView, new LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        }

        mPagerText.add(textView);
    }

    private void addTabs(CharSequence[] titles) {
        addTabs(titles, mSelectedTab);
    }

    private void addTabs(CharSequence[] titles, int tab) {
        mCurrentTab = tab;
        // An index outside the titles falls back to tab 0, for example 5 with three titles.
        if (mCurrentTab < 0 || mCurrentTab >= titles.length) {
            mCurrentTab = 0;
        }
        mSelectedTab = mCurrentTab;
        for (int i = 0; i < titles.length; i++) {
            if (i == mCurrentTab) {
                addTab(titles[i], true);
            } else {
                addTab(titles[i], false);
            }
        }
    }

    private void updateTextColors() {
        if (mTabCount > 0) {
            for (int i = 0; i < mTabCount; i++) {
                if (i == mCurrentTab) {
                    final TextView textView = mPagerText.get(i);
                    textView.setTextColor(mTitleColorHighlight);
                } else if (mTitleColor != null) {
                    mPagerText.get(i).setTextColor(mTitleColor);
                }
            }
        }
    }

    public void onDraw(Canvas c) {
        super.onDraw(c);
        final int bottomLineHeight;
        if (mBottomLine != null) {
            bottomLineHeight = mBottomLine.getIntrinsicHeight();
            final int start = getPaddingLeft();
            final int end = start + mContentWidth;
            final int height = getHeight();
            mBottomLine.setBounds(start, height - bottomLineHeight, end,
                    height);
            mBottomLine.draw(c);
        } else {
            bottomLineHeight = 0;
        }

        if (mBottomFocusLine != null && mTabCount > 0) {
            // Example: content 900, three tabs, focus width 200 gives widthAvg 300, no clamp, and
            // a step of (900-200)/2 = 350, so tab 1's line spans 350 to 550 past the left padding.
            final int widthAvg = mContentWidth / mTabCount;
            // The clamp also shrinks mTextWidth, which only affects tabs added later.
            if (mFocusLineWidth > widthAvg) {
                mFocusLineWidth = widthAvg;
                mTextWidth = widthAvg;
            }
            mTextSpace = mTabCount > 1 ? (mContentWidth - mFocusLineWidth) / (mTabCount - 1) : 0;
            int left = getPaddingLeft() + mTextSpace * mCurrentTab;
            left += mScrollOffset;
            int right = left + mFocusLineWidth;
            // Integer division can leave a remainder, so at rest on the last tab the line is
            // pinned to the right padding edge instead.
            if (mScrollOffset == 0 && mCurrentTab == mTabCount - 1) {
                right = getWidth() - getPaddingRight();
                left = right - mFocusLineWidth;
            }
            final int bottom = getHeight() - bottomLineHeight;
            final int top = bottom - mBottomFocusLine.getIntrinsicHeight();
            mBottomFocusLine.setBounds(left, top, right, bottom);
            mBottomFocusLine.draw(c);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Computed before placement and reused by onDraw for the line bounds.
        mContentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (mTabCount < 4) {
            // First tab at the left edge, last at the right edge, others centered
            int offset;
            View child;
            int childWidth;
            int childHeight;
            int childTop = getPaddingTop();
            for (int i = 0; i < mTabCount; i++) {
                child = getChildAt(i);
                childWidth = child.getMeasuredWidth();
                childHeight = child.getMeasuredHeight();

                if (i == 0) {
                    offset = getPaddingLeft();
                } else if (i == mTabCount - 1) {
                    offset = getWidth() - getPaddingRight() - childWidth;
                } else {
                    // Example: width 1000, padding 20 each side, child 200 gives
                    // (1000+20-20-200)/2 = 400, centring the child at 500.
                    offset = (getWidth() + getPaddingLeft() - getPaddingRight() - childWidth) / 2;
                }
                child.layout(offset, childTop, offset + childWidth, childTop
                        + childHeight);
            }
        } else {
            super.onLayout(changed, l, t, r, b);
        }
    }

    /**
     * Selection indexes are left alone; addTabs brings them back into range on the next rebuild.
     */
    public void removeAllTabs() {
        mTitles = null;
        removeAllViews();
        mPagerText.clear();
        mTabCount = 0;
    }

    public void setBottomLine(Drawable line) {
        if (line != mBottomLine) {
            mBottomLine = line;
            invalidate();
        }
    }

    public void setCurrentTab(int index) {
        if (index >= 0 && index < mTabCount) {
            // Also runs for the same index while mScrollOffset is nonzero, re-highlighting and
            // notifying again.
            if (mSelectedTab != index || mScrollOffset != 0) {
                if (mTitleColor != null) {
                    mPagerText.get(mSelectedTab).setTextColor(mTitleColor);
                }
                mSelectedTab = index;
                mPagerText.get(mSelectedTab).setTextColor(
                        mTitleColorHighlight);
                // The focus line jumps only at rest and not for a click-driven change; otherwise
                // mCurrentTab waits for updatePositions.
                if (mScrollOffset == 0 && !mClickChangeTab) {
                    mCurrentTab = mSelectedTab;
                    invalidate();
                }
                if (mClickChangeTab){
                    mClickChangeTab = false;
                }
                if (mOnTabChangeListener != null) {
                    mOnTabChangeListener.onTabChanged(mSelectedTab);
                }
            }
        }
    }

    public void setFocusLine(Drawable line) {
        if (line != mBottomFocusLine) {
            mBottomFocusLine = line;
            invalidate();
        }
    }

    public void setFocusLineWidth(int width) {
        // No redraw is requested, and setTitles overwrites this value for two or three tabs.
        mFocusLineWidth = width;
    }

    public void setHighlightTitleColor(int color) {
        mTitleColorHighlight = color;
        updateTextColors();
    }

    public void setOnTabChangedListener(OnTabChangeListener l) {
        mOnTabChangeListener = l;
    }

    /**
     * Unlike setCurrentTab, moves the focus line index at once regardless of scroll, without
     * requesting a redraw.
     */
    public void setSelectedTab(int index) {
        if (index >= 0 && index < mTabCount) {
            if(mSelectedTab != index){
                final TextView textView = mPagerText.get(mSelectedTab);
                if (mTitleColor != null) {
                    textView.setTextColor(mTitleColor);
                }
                mSelectedTab = index;
                mPagerText.get(mSelectedTab).setTextColor(
                        mTitleColorHighlight);
                mCurrentTab = mSelectedTab;
                if (mOnTabChangeListener != null) {
                    mOnTabChangeListener.onTabChanged(mSelectedTab);
                }
            }

        }
    }

    public void setTitleColor(int color) {
        // Wraps one color so every view state uses it.
        mTitleColor = ColorStateList.valueOf(color);
        updateTextColors();
    }

    public void setTitleColor(ColorStateList colors) {
        if (colors == null) {
            throw new NullPointerException();
        }
        mTitleColor = colors;
        updateTextColors();
    }

    public void setTitleSize(int size) {
        if (mTitleSize != size) {
            mTitleSize = size;
            if (mTabCount > 0) {
                for (int i = 0; i < mTabCount; i++) {
                    final TextView textView = mPagerText.get(i);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
                }
            }
        }
    }

    public void setTitles(CharSequence[] titles) {
        // Old tabs are cleared only when titles were set before; passing null after that leaves an
        // empty strip.
        if (mTitles != null) {
            removeAllTabs();
        }
        mTitles = titles;
        if (mTitles != null) {
            // Set before addTabs so each addTab picks the right sizing branch.
            mTabCount = mTitles.length;
            if (mTabCount == 2) {
                mTextWidth = getResources().getDimensionPixelSize(R.dimen.oppo_pager_text_width_two_count);
                mFocusLineWidth = mTextWidth;
            } else if (mTabCount == 3) {
                mTextWidth = getResources().getDimensionPixelSize(R.dimen.oppo_pager_text_width_three_count);
                mFocusLineWidth = mTextWidth;
            }
            addTabs(mTitles);
        }
    }

    // Shifts the focus line by the scrolled share of the tab spacing
    public void updatePositions(int index, int positionOffset,
            int positionOffsetPixels) {
        // Multiplying before dividing keeps the fraction: step 350 with 1 of 2 pixels gives 175; a
        // zero divisor throws ArithmeticException.
        mScrollOffset = mTextSpace * positionOffset / positionOffsetPixels;
        mCurrentTab = index;
        invalidate();
    }
}
