package com.ixlalor.market.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Opens a hidden block by growing its height from zero to its full height, and closes it by
 * shrinking it to zero before hiding it. While one of these runs, isExpanding or isCollapsing is
 * set, so callers can ignore clicks until it ends.
 */
public class ColorExpandCollapseMarketHelper {
    private static final int DURATION = 300;

    public static boolean isExpanding = false;
    public static boolean isCollapsing = false;

    public static void animateExpanding(final View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int width = ((View) view.getParent()).getWidth();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();
        lp.height = 0;
        view.setLayoutParams(lp);
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                isExpanding = true;
            }

            @Override
            public void onAnimationEnd(Animation a) {
                isExpanding = false;
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        isExpanding = true;
        view.startAnimation(animation);
    }

    public static void animateCollapsing(final View view) {
        final int initialHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                }
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                isCollapsing = true;
            }

            @Override
            public void onAnimationEnd(Animation a) {
                isCollapsing = false;
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        isCollapsing = true;
        view.startAnimation(animation);
    }
}
