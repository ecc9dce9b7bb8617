/*
 * Global layout listener that copies the resize view's measured height into resizeHeight after
 * every layout pass, so stretching starts from the current size.
 */
package color.support.v7.internal.app;

import android.view.ViewTreeObserver;

class ContentLayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final ColorWindowDecorActionBar decorBar;

  ContentLayoutListener(ColorWindowDecorActionBar decorBar)
  {
    this.decorBar = decorBar;
  }

  public void onGlobalLayout()
  {
    this.decorBar.resizeHeight = this.decorBar.resizeView.getMeasuredHeight();
  }
}
