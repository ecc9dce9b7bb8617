/*
 * Handles clicks on the list footer: only when the footer is in its retry state does it rerun the
 * page's findTopActivity load.
 */
package com.ixlalor.market.view;

import android.view.View;

import com.ixlalor.market.util.ProductViewHelper;

class FootClickListener
  implements View.OnClickListener
{
  final BaseListPage page;

  FootClickListener(BaseListPage page)
  {
    this.page = page;
  }

  @Override
  public void onClick(View paramView)
  {
    if (ProductViewHelper.footerIsRetry(paramView))
      page.findTopActivity();
  }
}
