/*
 * Chains an EnvolopView's hop to its squash: when the hop ends, this listener calls
 * startCompressAnimation on the view passed to its constructor.
 */
package com.ixlalor.market.happymonth.animation;

import android.view.animation.Animation;

class EnvolopEndListener implements Animation.AnimationListener {
    final EnvolopView envolopView;

    EnvolopEndListener(EnvolopView view) {
        envolopView = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        envolopView.startCompressAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
