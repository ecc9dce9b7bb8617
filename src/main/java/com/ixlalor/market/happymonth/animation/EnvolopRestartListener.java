/*
 * Closes an EnvolopView's hop-and-squash loop. When the squash ends, updatePaths(-1) rebuilds
 * straight edges, the vertices are recomputed and a redraw is requested, so the rest shape shows
 * before startAnimation hops again.
 */
package com.ixlalor.market.happymonth.animation;

import android.view.animation.Animation;

class EnvolopRestartListener implements Animation.AnimationListener {
    final EnvolopView envolopView;

    EnvolopRestartListener(EnvolopView view) {
        envolopView = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        envolopView.mInhaleMesh.updatePaths(-1, false);
        envolopView.mInhaleMesh.computeVertices();
        envolopView.invalidate();
        envolopView.startAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
