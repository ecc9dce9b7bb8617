package com.calvofen.support.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Sets a view's alpha and scale to the start values when an animation starts and to the end
 * values when it ends.
 */
class SlideAnimationBase extends AnimatorListenerAdapter {
    final View view;
    final float alphaFrom;
    final float alphaTo;
    final float scaleFrom;
    final float scaleTo;

    SlideAnimationBase(View view, float alphaFrom, float alphaTo, float scaleFrom, float scaleTo) {
        this.view = view;
        this.alphaFrom = alphaFrom;
        this.alphaTo = alphaTo;
        this.scaleFrom = scaleFrom;
        this.scaleTo = scaleTo;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setAlpha(alphaFrom);
        view.setScaleX(scaleFrom);
        view.setScaleY(scaleFrom);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setAlpha(alphaTo);
        view.setScaleX(scaleTo);
        view.setScaleY(scaleTo);
    }
}
