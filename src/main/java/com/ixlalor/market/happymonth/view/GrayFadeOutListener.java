package com.ixlalor.market.happymonth.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listener for the fade-out of the gray overlay while the panel closes. Once faded, the overlay is
 * hidden so it no longer covers the page.
 */
class GrayFadeOutListener implements Animation.AnimationListener {

    final PrizePanelView panelView;

    GrayFadeOutListener(PrizePanelView panelView) {
        this.panelView = panelView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        panelView.vGray.setVisibility(View.GONE);
    }
}
