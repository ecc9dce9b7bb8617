/*
 * Shrinks a view's height from its measured size to zero over 200 ms with a cubic-bezier ease,
 * then hides the view and hands control to the subclass's onCollapseEnd.
 */
package com.calvofen.support.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import android.support.v4.view.animation.PathInterpolatorCompat;

public abstract class CollapseAnimation extends Animation implements Animation.AnimationListener {
    View view;
    int initialHeight;

    public CollapseAnimation(View v) {
        view = v;
        // The height is captured once at construction, so the view must already be measured; a
        // measured height of 0 collapses nothing and only hides it.
        initialHeight = view.getMeasuredHeight();
        setInterpolator(
                PathInterpolatorCompat.create(0.133f, 0f, 0.3f, 1f));
        setDuration(200);
        // The animation listens to itself so that its end can be routed to onCollapseEnd.
        setAnimationListener(this);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // On the final frame the view becomes GONE instead of getting height 0. Example:
        // initialHeight 300 at interpolatedTime 0.5 gives height 150.
        if (interpolatedTime == 1) {
            view.setVisibility(View.GONE);
        } else {
            view.getLayoutParams().height = initialHeight
                 - (int) (initialHeight * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        onCollapseEnd();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public boolean willChangeBounds() {
        // True because the view's layout height changes on every frame.
        return true;
    }

    public abstract void onCollapseEnd();
}
