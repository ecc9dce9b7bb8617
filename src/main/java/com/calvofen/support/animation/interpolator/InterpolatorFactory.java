package com.calvofen.support.animation.interpolator;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * Builds the interpolator of the library's slide animations: quick start, gentle end.
 */
public class InterpolatorFactory {

    public static Interpolator create() {
        return new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f);
    }
}
