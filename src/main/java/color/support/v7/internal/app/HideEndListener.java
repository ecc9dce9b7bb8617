/*
 * Listener on the bar's own hide animator that settles the end state: the bars become GONE, or
 * stay VISIBLE when the hide was cancelled, translations return to 0, the transitioning flag
 * clears, insets are requested again and the stretched layout is restored. The flag set in
 * onAnimationCancel is read in the following onAnimationEnd and then reset, because one instance
 * serves every hide.
 */
package color.support.v7.internal.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import android.support.v4.view.ViewCompat;

class HideEndListener extends AnimatorListenerAdapter
{
  final ColorWindowDecorActionBar decorBar;
  private boolean cancelled = false;

  HideEndListener(ColorWindowDecorActionBar paramWindowDecorActionBar)
  {
    this.decorBar = paramWindowDecorActionBar;
  }

  private void resetCancelled()
  {
    this.cancelled = false;
  }

  public void onAnimationCancel(Animator paramAnimator)
  {
    this.cancelled = true;
  }

  public void onAnimationEnd(Animator paramAnimator)
  {
    // A cancelled hide leaves the bars visible
    int i = this.cancelled ? View.VISIBLE : View.GONE;
    if ((this.decorBar.contentTranslates) && (this.decorBar.contentView != null))
    {
      // The bar container is reset here only when content translates; otherwise the zero-length
      // animator in HideAnimatorListener returns it to 0.
      this.decorBar.contentView.setTranslationY(0.0F);
      this.decorBar.actionBarContainer.setTranslationY(0.0F);
    }
    if ((this.decorBar.splitContainer != null) && (this.decorBar.splitState == 1) && (this.decorBar.hideSplitWithActionBar))
      this.decorBar.splitContainer.setVisibility(i);
    this.decorBar.actionBarContainer.setVisibility(i);
    this.decorBar.actionBarContainer.setTransitioning(false);
    if (this.decorBar.overlayLayout != null)
      ViewCompat.requestApplyInsets(this.decorBar.overlayLayout);
    this.decorBar.resizeContent(false);
    resetCancelled();
  }
}
