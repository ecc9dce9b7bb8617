/*
 * Extends MenuController with calls that feed a menu its scroll data, state, position and update
 * mode, plus a provider of animators between positions.
 */
package com.calvofen.support.widget;

import android.animation.Animator;

public interface MenuScrollController extends MenuController {
    void updateMenuScrollData();

    void updateMenuScrollState(int state);

    void updateMenuScrollPosition(int position, float positionOffset);

    void setMenuUpdateMode(int updateMode);

    interface AnimatorProvider {
        boolean canAnimate();

        Animator createAnimator(int fromPosition, int toPosition);
    }
}
