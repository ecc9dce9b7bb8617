/*
 * Height collapse for a deleted slide item that clears the view's started-animation flag and then
 * fires its delete callback.
 */
package com.calvofen.support.widget;

import android.view.View;

class SlideCollapseAnimation extends CollapseAnimation
{

    final SlideDeleteAnimListener parent;
    
    SlideCollapseAnimation(SlideDeleteAnimListener parent, View view)
    {
        super(view);
        this.parent = parent;
    }

    @Override
    public void onCollapseEnd()
    {
        parent.slideView.mhasStartAnimation = false;
        // The listener is non-null here because SlideDeleteAnimListener starts this collapse only
        // when it is set.
        parent.slideView.mOnDeleteItemClickListener.onDeleteItemClick();
    }
}
