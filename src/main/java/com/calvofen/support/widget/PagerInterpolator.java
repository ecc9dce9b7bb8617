package com.calvofen.support.widget;

import android.view.animation.Interpolator;

/**
 * Quintic ease-out: fast at first, slowing to a stop, like a pager settling on a page.
 */
class PagerInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    }
}
