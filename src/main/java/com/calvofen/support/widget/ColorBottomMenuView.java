package com.calvofen.support.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The bottom menu bar of the colour UI library. mUpdateAnimator is the running update animation,
 * dropped by BottomMenuAnimListener when it ends.
 */
public class ColorBottomMenuView extends LinearLayout {
    Animator mUpdateAnimator;

    public ColorBottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
