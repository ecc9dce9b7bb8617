/*
 * A ViewAnimator that holds loading and error children and shows one at a time. Each child's index
 * is recorded when it is first added, and -1 means it is not added yet. A later setter replaces
 * the child in place at its recorded index, so the other indices keep their order. A click on the
 * error view goes through RetryClickListener, which shows the loading child and then calls the
 * retry listener.
 */
package com.ixlalor.market.view.loadview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

public class LoadView extends ViewAnimator implements LoadViewContract {
    protected static final int ERROR_INDEX = -1;
    protected int mIndexLoadError = -1;
    protected int mIndexLoading = -1;
    LoadViewContract.RetryListener mOnClickRetryListener = null;
    /**
     * Created once per view and attached to each error view that is set, so retry handling carries
     * over when the error view is replaced.
     */
    private OnClickListener mOnClickListener = new RetryClickListener(this);

    public LoadView(Context context) {
        super(context);
    }

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getDisplayedView() {
        return getCurrentView();
    }

    public View getLoadErrorView() {
        if (-1 != mIndexLoadError) return getChildAt(this.mIndexLoadError);
        return null;
    }

    public View getLoadingView() {
        if (-1 != this.mIndexLoading) return getChildAt(this.mIndexLoading);
        return null;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Rejects an index that was never assigned (-1) and the child already displayed, so the show
     * methods skip redundant switches.
     */
    protected boolean isAllow(int index) {
        if (-1 == index) return false;
        return index != this.getDisplayedChild();
    }

    public void setLoadErrorView(View v, FrameLayout.LayoutParams layoutParams) {
        // On replacement the old child is removed and the new one is inserted at the same index,
        // which keeps the other recorded indices valid. Only the first call appends and records
        // the new last index.
        if (-1 != this.mIndexLoadError) {
            removeViewAt(this.mIndexLoadError);
        }
        // Null params default to filling the parent in both directions.
        if (null == layoutParams) {
            layoutParams = new FrameLayout.LayoutParams(-1, -1);
        }
        if (-1 != this.mIndexLoadError) {
            addView(v, this.mIndexLoadError, layoutParams);
        } else {
            addView(v, layoutParams);
            this.mIndexLoadError = (getChildCount() - 1);
        }
        v.setOnClickListener(mOnClickListener);
    }

    public void setLoadingView(View view, FrameLayout.LayoutParams layoutParams) {
        if (-1 != this.mIndexLoading) {
            removeViewAt(this.mIndexLoading);
        }
        if (null == layoutParams) {
            layoutParams = new FrameLayout.LayoutParams(-1, -1);
        }
        if (-1 != this.mIndexLoading) {
            addView(view, this.mIndexLoading, layoutParams);
        } else {
            addView(view, layoutParams);
            this.mIndexLoading = (getChildCount() - 1);
        }
    }

    public void setOnClickRetryListener(LoadViewContract.RetryListener listener) {
        this.mOnClickRetryListener = listener;
    }

    /**
     * The text is not used here; PageLoadViewImp's override passes it on to the error page.
     */
    public void showLoadErrorView(String text) {
        if (isAllow(mIndexLoadError)) {
            setDisplayedChild(this.mIndexLoadError);
        }
    }

    public void showLoadingView() {
        if (isAllow(this.mIndexLoading)) {
            setDisplayedChild(this.mIndexLoading);
        }
    }
}
