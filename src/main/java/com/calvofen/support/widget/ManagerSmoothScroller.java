/*
 * Smooth scroller that gets the direction toward a target adapter position from the given
 * LinearLayoutManager's computeScrollVectorForPosition, leaving the rest of the scrolling to
 * ColorLinearSmoothScroller.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;

class ManagerSmoothScroller extends ColorLinearSmoothScroller {
    final LinearLayoutManager layoutManager;

    ManagerSmoothScroller(LinearLayoutManager layoutManager, Context context) {
        super(context);
        this.layoutManager = layoutManager;
    }

    @Override
    public PointF computeScrollVector(int targetPosition) {
        return this.layoutManager.computeScrollVectorForPosition(targetPosition);
    }
}
