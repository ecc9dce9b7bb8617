/*
 * When the delete item's alpha and scale animation ends, starts a 200 ms fade and a height
 * collapse of the whole slide view, and the collapse's end fires the delete callback.
 */
package com.calvofen.support.widget;

import android.animation.Animator;
import android.view.View;

class SlideDeleteAnimListener extends SlideAnimationBase
{

    final ColorSlideView slideView;

    SlideDeleteAnimListener(ColorSlideView slideView, View view, float alphaFrom, float alphaTo, float scaleFrom, float scaleTo)
    {
        super(view, alphaFrom, alphaTo, scaleFrom, scaleTo);
        this.slideView = slideView;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);
        if(slideView.mOnDeleteItemClickListener != null)
        {
            // Stores the height before collapsing; CollapseAnimation reads the same measured
            // height when it is constructed.
            slideView.mInitialHeight = slideView.getMeasuredHeight();
            slideView.mFadeAnim.setDuration(200L);
            slideView.mFadeAnim.start();
            SlideCollapseAnimation collapseAnimation = new SlideCollapseAnimation(this, slideView);
            slideView.startAnimation(collapseAnimation);
        }
    }

}
