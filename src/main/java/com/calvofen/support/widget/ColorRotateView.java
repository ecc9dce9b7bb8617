package com.calvofen.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Expand indicator: its image points down while collapsed and is turned half a turn while
 * expanded. startRotateAnimation turns it to the other state.
 */
public class ColorRotateView extends ImageView {
    private static final int DURATION = 300;
    private boolean expanded = false;

    public ColorRotateView(Context context) {
        super(context);
    }

    public ColorRotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorRotateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Sets the state without animation.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        animate().cancel();
        setRotation(expanded ? 180f : 0f);
    }

    /**
     * Turns the indicator to the other state.
     */
    public void startRotateAnimation() {
        expanded = !expanded;
        animate().rotation(expanded ? 180f : 0f).setDuration(DURATION).start();
    }
}
