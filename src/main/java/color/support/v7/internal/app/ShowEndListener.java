/*
 * When the bar's show slide ends, or doShow skips it, asks the bar container to lay out again and
 * restores the resize view's original height.
 */
package color.support.v7.internal.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShowEndListener extends AnimatorListenerAdapter
{
  final ColorWindowDecorActionBar decorBar;

  ShowEndListener(ColorWindowDecorActionBar decorBar)
  {
    this.decorBar = decorBar;
  }

  public void onAnimationEnd(Animator paramAnimator)
  {
    this.decorBar.actionBarContainer.requestLayout();
    this.decorBar.resizeContent(false);
  }
}
