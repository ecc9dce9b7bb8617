/*
 * Finishes BaseLoadingPage.showContent: when the exit animation ends, it displays the content
 * child and clears the animating flag, so the next showContent call can proceed.
 */
package com.ixlalor.market.view;

import android.view.animation.Animation;

class ContentAnimationListener
  implements Animation.AnimationListener
{
  final BaseLoadingPage page;

  ContentAnimationListener(BaseLoadingPage page)
  {
	  this.page = page;
  }

  @Override
  public void onAnimationEnd(Animation paramAnimation)
  {
    page.contentSwitcher.setDisplayedChild(0);
    page.animating = false;
  }

  @Override
  public void onAnimationRepeat(Animation paramAnimation)
  {
  }

  @Override
  public void onAnimationStart(Animation paramAnimation)
  {
  }
}
