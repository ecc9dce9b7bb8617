/*
 * Listener on the whole show AnimatorSet that forwards each callback to the context bar with true,
 * marking the show slide. On end it also clears currentAnimator so later calls see no running
 * slide; doShow calls that end directly with a null animator when it skips the slide.
 */
package color.support.v7.internal.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShowAnimatorListener extends AnimatorListenerAdapter
{
  final ColorWindowDecorActionBar decorBar;

  ShowAnimatorListener(ColorWindowDecorActionBar decorBar)
  {
    this.decorBar = decorBar;
  }

  public void onAnimationCancel(Animator animator)
  {
    this.decorBar.contextView.onAnimationCancel(animator, true);
  }

  public void onAnimationEnd(Animator animator)
  {
    com.calvofen.support.util.ColorLog.debug(false, "ActionBarTab:OppoWindowDecorActionBar", "doShow : onAnimationEnd");
    this.decorBar.setCurrentAnimator(null);
    this.decorBar.contextView.onAnimationEnd(animator, true);
  }

  public void onAnimationRepeat(Animator animator)
  {
    this.decorBar.contextView.onAnimationRepeat(animator, true);
  }

  public void onAnimationStart(Animator animator)
  {
    this.decorBar.contextView.onAnimationStart(animator, true);
  }
}
