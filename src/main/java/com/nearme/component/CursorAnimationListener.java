package com.nearme.component;

import android.view.animation.Animation;

/**
 * Listens to the cursor's slide to a new dot. The slide is set to fill after, so the cursor
 * stays on the new dot by itself; the move listener's page index was already updated before
 * the slide started.
 */
class CursorAnimationListener implements Animation.AnimationListener {
    final NearMeEmoticonPager.CursorPageMoveListener moveListener;

    CursorAnimationListener(NearMeEmoticonPager.CursorPageMoveListener l) {
        moveListener = l;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
