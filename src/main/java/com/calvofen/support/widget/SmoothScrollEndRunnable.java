/*
 * Clears the slide view's pending smooth-scroll runnable, then calls onSmoothScrollEnd on its
 * scroll listener, if one is set.
 */
package com.calvofen.support.widget;

class SmoothScrollEndRunnable implements Runnable
{

    final ColorSlideView slideView;

    SmoothScrollEndRunnable(ColorSlideView slideView)
    {
        this.slideView = slideView;
    }

    @Override
    public void run()
    {
        // Cleared before the callback, so the listener already sees no pending scroll.
        slideView.mSmoothScrollRunnable = null;
        if(slideView.mOnSmoothScrollListener != null)
        {
            slideView.mOnSmoothScrollListener.onSmoothScrollEnd(slideView);
        }
    }

}
