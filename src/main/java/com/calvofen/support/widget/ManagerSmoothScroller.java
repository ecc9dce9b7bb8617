package com.calvofen.support.widget;

import android.content.Context;
import android.graphics.PointF;

/**
 * Smooth scroller that takes its direction toward the target position from the owning layout
 * manager.
 */
class ManagerSmoothScroller extends ColorLinearSmoothScroller {
    final ColorLinearLayoutManager layoutManager;

    ManagerSmoothScroller(ColorLinearLayoutManager layoutManager, Context context) {
        super(context);
        this.layoutManager = layoutManager;
    }

    @Override
    public PointF computeScrollVector(int targetPosition) {
        return this.layoutManager.computeScrollVectorForPosition(targetPosition);
    }
}
