/*
 * Extends the loading and error switcher with content and no-data children, each tracked by an
 * index that stays -1 until that child is added. Each setter either appends the child and records
 * its index, or on a later call removes the old child and inserts the new one at the same index,
 * so the other recorded indices remain correct. The show methods switch only when isAllow accepts
 * the index.
 */
package com.ixlalor.market.view.loadview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class PageLoadView extends LoadView {
    /**
     * The value depends on how many children were added before the matching setter first ran.
     */
    protected int mIndexContent = -1;
    protected int mIndexNoData = -1;


    public PageLoadView(Context context) {
        super(context);
    }

    /**
     * No children exist yet, so the inflated content becomes child 0.
     */
    public PageLoadView(Context context, int resource) {
        this(context);
        setContentView(resource, null);
    }

    public PageLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageLoadView(Context context, View view) {
        this(context);
        setContentView(view, null);
    }

    public View getContentView() {
        if (-1 != this.mIndexContent) return getChildAt(this.mIndexContent);
        return null;
    }

    @Override
    public View getDisplayedView() {
        return getCurrentView();
    }

    public View getNoDataView() {
        if (-1 != this.mIndexNoData) return getChildAt(this.mIndexNoData);
        return null;
    }

    /**
     * Inflates the resource without a parent. A later call replaces the previous content at the
     * same index, and null params fill the parent.
     */
    public void setContentView(int resource, FrameLayout.LayoutParams layoutParams) {
        if (-1 != this.mIndexContent) {
            removeViewAt(this.mIndexContent);
        }
        View view = inflate(getContext(), resource, null);
        if (null == layoutParams) {
            layoutParams = new FrameLayout.LayoutParams(-1, -1);
        }
        if (-1 != this.mIndexContent) {
            addView(view, this.mIndexContent, layoutParams);
        } else {
            addView(view, layoutParams);
            // Example: with loading and error already at 0 and 1, the first content view lands at
            // 2.
            this.mIndexContent = (getChildCount() - 1);
        }
    }

    public void setContentView(View view, FrameLayout.LayoutParams layoutParams) {
        if (-1 != this.mIndexContent) {
            removeViewAt(this.mIndexContent);
        }
        if (null == layoutParams) {
            layoutParams = new FrameLayout.LayoutParams(-1, -1);
        }
        if (-1 != this.mIndexContent) {
            addView(view, this.mIndexContent, layoutParams);
        } else {
            addView(view, layoutParams);
            this.mIndexContent = (getChildCount() - 1);
        }
    }

    /**
     * Same replace-in-place rule as setContentView, applied to the no-data child.
     */
    public void setNoDataView(int resource, FrameLayout.LayoutParams layoutParams) {
        if (-1 != this.mIndexNoData) {
            removeViewAt(this.mIndexNoData);
        }
        View view = inflate(getContext(), resource, null);
        if (null == layoutParams) {
            layoutParams = new FrameLayout.LayoutParams(-1, -1);
        }
        if (-1 != this.mIndexNoData) {
            addView(view, this.mIndexNoData, layoutParams);
        } else {
            addView(view, layoutParams);
            this.mIndexNoData = (getChildCount() - 1);
        }
    }

    public void setNoDataView(View view, FrameLayout.LayoutParams layoutParams) {
        if (-1 != this.mIndexNoData) {
            removeViewAt(this.mIndexNoData);
        }
        if (null == layoutParams) {
            layoutParams = new FrameLayout.LayoutParams(-1, -1);
        }
        if (-1 != this.mIndexNoData) {
            addView(view, this.mIndexNoData, layoutParams);
        } else {
            addView(view, layoutParams);
            this.mIndexNoData = (getChildCount() - 1);
        }
    }

    /**
     * isAnim is ignored here; PageLoadViewImp uses it to choose an animated switch.
     */
    public void showContentView(boolean isAnim) {
        if (isAllow(this.mIndexContent))
            setDisplayedChild(this.mIndexContent);
    }

    @Override
    public void showLoadErrorView(String text) {
        super.showLoadErrorView(text);
    }

    public void showNoData() {
        if (isAllow(this.mIndexNoData))
            setDisplayedChild(this.mIndexNoData);
    }
}
