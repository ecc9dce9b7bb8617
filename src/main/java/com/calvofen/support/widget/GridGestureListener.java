/*
 * Turns touch gestures on a ColorGridView into cell selection and clicks. onDown maps the touch
 * point to a cell, records the cell's index in pressedIndex and sets the grid's isSelected flag.
 * Scrolls and flings clear that flag and repaint selRect. A long press clicks the recorded index
 * at once, and a single tap clicks it after the tap timeout.
 */
package com.calvofen.support.widget;

import android.content.res.Configuration;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

class GridGestureListener implements GestureDetector.OnGestureListener {
    float downX;
    float downY;
    final ColorGridView gridView;
    /**
     * Starts at -1 and is assigned only in onDown, so later long presses and taps use the cell
     * recorded by the most recent down event that selected one.
     */
    int pressedIndex = -1;

    GridGestureListener(ColorGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        this.downX = event.getX();
        this.downY = event.getY();
        // Column is x divided by item width and row is y divided by item height, both truncated.
        // For example, a touch at (150, 250) with 100-pixel cells gives column 1 and row 2, and
        // with mColumnCounts of 4 the index becomes 2*4+1 = 9.
        this.gridView.select((int) (this.downX / this.gridView.mItemWidth), (int) (this.downY / this.gridView.mItemHeight), this.gridView.selRect);
        Configuration cfg = this.gridView.mContext.getResources().getConfiguration();
        this.gridView.isSelected = false;
        // In landscape the touch must also fall inside selRect. In portrait any touch selects. In
        // any other orientation isSelected stays false and pressedIndex keeps its old value.
        if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE && this.gridView.selRect.contains((int) this.downX, (int) this.downY)) {
            this.gridView.isSelected = true;
            this.pressedIndex = (((int) (this.downY / this.gridView.mItemHeight)) * this.gridView.mColumnCounts) + ((int) (this.downX / this.gridView.mItemWidth));
        } else if (cfg.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.gridView.isSelected = true;
            this.pressedIndex = (((int) (this.downY / this.gridView.mItemHeight)) * this.gridView.mColumnCounts) + ((int) (this.downX / this.gridView.mItemWidth));
        }
        this.gridView.postDelayed(this.gridView.mOnclickRunnable, ViewConfiguration.getTapTimeout());
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (this.gridView.isSelected) {
            this.gridView.isSelected = false;
            this.gridView.invalidate(this.gridView.selRect);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        this.gridView.click(this.pressedIndex, true);
        this.gridView.postDelayed(new PostLongPressRunnable(this), 100);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (this.gridView.isSelected) {
            this.gridView.isSelected = false;
            this.gridView.invalidate(this.gridView.selRect);
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        this.gridView.postDelayed(new SingleTapRunnable(this), ViewConfiguration.getTapTimeout());
        return false;
    }
}
