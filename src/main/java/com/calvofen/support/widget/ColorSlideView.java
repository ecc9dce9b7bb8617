package com.calvofen.support.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A list row of the colour UI library that slides open to show a delete item. Deleting fades the
 * row (mFadeAnim drives mAlpha from 255 to 0) and then collapses it.
 */
public class ColorSlideView extends LinearLayout {
    /** Told when the delete item was clicked and the row has collapsed. */
    public interface OnDeleteItemClickListener {
        void onDeleteItemClick();
    }

    /** Told when a smooth scroll of the row has ended. */
    public interface OnSmoothScrollListener {
        void onSmoothScrollEnd(ColorSlideView view);
    }

    OnDeleteItemClickListener mOnDeleteItemClickListener;
    OnSmoothScrollListener mOnSmoothScrollListener;
    Runnable mSmoothScrollRunnable;
    ValueAnimator mFadeAnim;
    int mAlpha = 255;
    int mInitialHeight;
    boolean mhasStartAnimation;

    public ColorSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFadeAnim = ValueAnimator.ofInt(255, 0);
        mFadeAnim.addUpdateListener(new SlideAlphaUpdateListener(this));
    }
}
