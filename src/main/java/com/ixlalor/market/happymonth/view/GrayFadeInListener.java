package com.ixlalor.market.happymonth.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listener for the fade-in of the gray overlay while the panel opens. The overlay is made visible
 * as the fade starts, so the fade can be seen.
 */
class GrayFadeInListener implements Animation.AnimationListener {

    final PrizePanelView panelView;

    GrayFadeInListener(PrizePanelView panelView) {
        this.panelView = panelView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        panelView.vGray.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
