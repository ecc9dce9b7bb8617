/*
 * Drives a RecyclerView smooth scroll in two phases: while the target item is not laid out, it
 * scrolls in long linear runs toward it, and once the target view appears it snaps that view into
 * place with a decelerating animation. Subclasses supply the direction through
 * computeScrollVector. offsetX and offsetY hold the pixels still left in the current linear run,
 * and each onSeekTargetStep reduces them by the pixels just scrolled. When both reach zero,
 * startScrollWithVector starts another run. targetVector holds the direction of the latest run,
 * and getHorizontalDirection and getVerticalDirection read it to decide which edge the found view
 * snaps to.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.SmoothScroller.Action;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public abstract class ColorLinearSmoothScroller extends RecyclerView.SmoothScroller {
    protected final LinearInterpolator linearInterpolator = new LinearInterpolator();
    protected final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    protected int offsetX = 0;
    protected int offsetY = 0;
    /**
     * Milliseconds per pixel for linear runs, fixed once at construction from the screen density.
     */
    private final float millisPerPixel;
    protected PointF targetVector;

    public ColorLinearSmoothScroller(Context context) {
        this.millisPerPixel = calculateSpeedPerPixel(context.getResources().getDisplayMetrics());
    }

    /**
     * Returns the distance left after scrolling current pixels, or 0 once the remainder reaches
     * zero or changes sign. For example, desired 200 with current 300 gives -100, and 200 * -100
     * <= 0, so the result is 0.
     */
    private int clampDelta(int desired, int current) {
        int apply = desired - current;
        if ((desired * apply) <= 0) {
            apply = 0;
        }
        return apply;
    }

    /**
     * At 160 dpi this gives 25 / 160 = 0.15625 ms per pixel, so denser screens get a smaller
     * per-pixel time.
     */
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return 25.0f / ((float) displayMetrics.densityDpi);
    }

    // -1 snaps to the start, 1 snaps to the end, 0 scrolls only as far as needed to fit the view.
    public int computeSnapDelta(int currentViewStart, int currentViewEnd, int containerStart, int containerEnd, int preferredBoundary) {
        int deltaStart;
        int deltaEnd;
        switch (preferredBoundary) {
            case -1:
                deltaStart = containerStart - currentViewStart;
                break;
            case 0:
                deltaStart = containerStart - currentViewStart;
                if (deltaStart > 0) {
                    break;
                }
                deltaEnd = containerEnd - currentViewEnd;
                deltaStart = deltaEnd;
                if (deltaEnd < 0) {
                    break;
                }
                deltaStart = 0;
                break;
            case 1:
                deltaStart = containerEnd - currentViewEnd;
                break;
            default:
                throw new IllegalArgumentException("snap preference should be one of the constants defined in SmoothScroller, starting with SNAP_");
        }
        return deltaStart;
    }

    /**
     * The view's top and bottom are pushed outward by its margins, so the margins are kept inside
     * the padded container. The result is 0 when the layout cannot scroll vertically.
     */
    public int getVerticalSnapDelta(View view, int preferredEdge) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (!layoutManager.canScrollVertically()) {
            return 0;
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return computeSnapDelta(layoutManager.getDecoratedTop(view) - params.topMargin, layoutManager.getDecoratedBottom(view) + params.bottomMargin, layoutManager.getPaddingTop(), layoutManager.getHeight() - layoutManager.getPaddingBottom(), preferredEdge);
    }

    public abstract PointF computeScrollVector(int i);

    @Override
    protected void onStart() {
    }

    @Override
    protected void onSeekTargetStep(int dx, int dy, RecyclerView.State state, Action action) {
        // With no children there is nothing to seek through, so the scroll ends.
        if (getChildCount() == 0) {
            stop();
        } else {
            this.offsetX = clampDelta(this.offsetX, dx);
            this.offsetY = clampDelta(this.offsetY, dy);
            // Both remainders are used up, so another linear run toward the target is queued.
            if (this.offsetX == 0 && this.offsetY == 0) {
                startScrollWithVector(action);
            }
        }
    }

    @Override
    protected void onTargetFound(View child, RecyclerView.State state, Action action) {
        // The direction of the last run chooses the edge: a target reached by scrolling forward
        // snaps to the end, and one reached backward snaps to the start.
        int dx = getHorizontalSnapDelta(child, getHorizontalDirection());
        int dy = getVerticalSnapDelta(child, getVerticalDirection());
        // The time comes from the straight-line length of (dx, dy), so diagonal moves are timed by
        // their real distance.
        int time = calculateTimeForDistance((int) Math.sqrt((dx * dx) + (dy * dy)));
        // A zero distance gives zero time, and in that case the action is left unchanged.
        if (time > 0) {
            // The deltas are negated before being passed to update, which scrolls by the given
            // amounts.
            action.update(-dx, -dy, time, this.decelerateInterpolator);
        }
    }

    protected void startScrollWithVector(Action action) {
        int time;
        PointF vector = computeScrollVector(getTargetPosition());
        if (vector == null || (vector.x == 0.0f && vector.y == 0.0f)) {
            Log.e("LinearSmoothScroller", "To support smooth scrolling, you should override \nLayoutManager#computeScrollVectorForPosition.\nFalling back to instant scroll");
            // The target is read before stop(), because stop clears the target position.
            int target = getTargetPosition();
            stop();
            instantScrollToPosition(target);
            return;
        }
        normalize(vector);
        this.targetVector = vector;
        // After normalisation, the run is 10000 px along the unit vector. For example, (0, 1)
        // gives offsetY 10000 and offsetX 0.
        this.offsetX = (int) (vector.x * 10000.0f);
        this.offsetY = (int) (10000.0f * vector.y);
        // At 0.15625 ms per pixel, 10000 px takes ceil(1562.5) = 1563 ms.
        time = calculateTimeForPixels(10000);
        // Scroll a large distance towards the target, stretched by 20%, until the target view is laid out.
        action.update((int) (1.2f * this.offsetX), (int) (this.offsetY * 1.2f), (int) (1.2f * time), this.linearInterpolator);
    }

    protected int calculateTimeForDistance(int distance) {
        // Dividing by 0.3356 makes a snap take about three times as long as the same distance
        // scrolled linearly. For example, 100 px gives 16 ms, then 16 / 0.3356 = 47.7, which
        // rounds up to 48 ms.
        return (int) Math.ceil(calculateTimeForPixels(distance) / 0.3356d);
    }

    public int getHorizontalSnapDelta(View view, int preferredEdge) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (!layoutManager.canScrollHorizontally()) {
            return 0;
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // This is the horizontal counterpart of getVerticalSnapDelta, using left and right margins
        // and padding.
        return computeSnapDelta(layoutManager.getDecoratedLeft(view) - params.leftMargin, layoutManager.getDecoratedRight(view) + params.rightMargin, layoutManager.getPaddingLeft(), layoutManager.getWidth() - layoutManager.getPaddingRight(), preferredEdge);
    }

    @Override
    protected void onStop() {
        // Clearing the remainders and the vector makes the next run start fresh and makes both
        // direction getters return 0.
        this.offsetX = 0;
        this.offsetY = 0;
        this.targetVector = null;
    }

    protected int getHorizontalDirection() {
        if (this.targetVector == null || this.targetVector.x == 0.0f) {
            return 0;
        }
        if (this.targetVector.x > 0.0f) {
            return 1;
        }
        return -1;
    }

    protected int calculateTimeForPixels(int dx) {
        // Uses the absolute value, so negative distances take positive time, and the result is
        // rounded up.
        return (int) Math.ceil((double) (((float) Math.abs(dx)) * this.millisPerPixel));
    }

    protected int getVerticalDirection() {
        if (this.targetVector == null || this.targetVector.y == 0.0f) {
            return 0;
        }
        if (this.targetVector.y > 0.0f) {
            return 1;
        }
        return -1;
    }
}
