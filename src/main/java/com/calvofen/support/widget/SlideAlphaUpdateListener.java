/*
 * Copies each animated Integer into the slide view's mAlpha, so the animator must produce Integer
 * values or the cast fails.
 */
package com.calvofen.support.widget;

import android.animation.ValueAnimator;

class SlideAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener
{

	final ColorSlideView slideView;

    SlideAlphaUpdateListener(ColorSlideView slideView)
    {
        this.slideView = slideView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        slideView.mAlpha = ((Integer)animation.getAnimatedValue()).intValue();
    }

}
