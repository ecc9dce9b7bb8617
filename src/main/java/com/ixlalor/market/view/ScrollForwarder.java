/*
 * Passes each list scroll callback, unchanged, to BaseListPage's onScrolled and
 * onScrollStateChange, so the page receives scroll events through the ScrollListenerSet it
 * registers this forwarder with.
 */
package com.ixlalor.market.view;

import android.widget.AbsListView;

class ScrollForwarder
  implements AbsListView.OnScrollListener
{
  final BaseListPage page;

  ScrollForwarder(BaseListPage page)
  {
	 this.page = page;
  }

  @Override
  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    page.onScrolled(paramAbsListView, paramInt1, paramInt2, paramInt3);
  }

  @Override
  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    page.onScrollStateChange(paramAbsListView, paramInt);
  }
}
