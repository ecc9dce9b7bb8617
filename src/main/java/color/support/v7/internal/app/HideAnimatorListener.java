/*
 * Listener on the whole hide AnimatorSet; each callback is forwarded to the context bar with
 * false, marking the hide slide. On end it also clears currentAnimator, lets the superclass finish
 * a deferred action-mode destroy, and returns the bar container to translation 0 through a
 * zero-length animator. doHide also calls its end directly with a null animator when it skips the
 * slide.
 */
package color.support.v7.internal.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

class HideAnimatorListener extends AnimatorListenerAdapter
{
  final ColorWindowDecorActionBar decorBar;

  HideAnimatorListener(ColorWindowDecorActionBar decorBar)
  {
    this.decorBar = decorBar;
  }

  public void onAnimationCancel(Animator animator)
  {
    this.decorBar.contextView.onAnimationCancel(animator, false);
  }

  public void onAnimationEnd(Animator animator)
  {
    com.calvofen.support.util.ColorLog.debug(false, "ActionBarTab:OppoWindowDecorActionBar", "doHide : onAnimationEnd");
    this.decorBar.setCurrentAnimator(null);
    this.decorBar.completeDeferredDestroyActionMode();
    this.decorBar.contextView.onAnimationEnd(animator, false);
    if (this.decorBar.actionBarContainer != null)
    {
      ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(this.decorBar.actionBarContainer, View.TRANSLATION_Y, new float[] { 0.0F });
      localObjectAnimator.setDuration(0L);
      localObjectAnimator.start();
    }
  }

  public void onAnimationRepeat(Animator animator)
  {
    this.decorBar.contextView.onAnimationRepeat(animator, false);
  }

  public void onAnimationStart(Animator animator)
  {
    this.decorBar.contextView.onAnimationStart(animator, false);
  }
}
