/*
 * Applies list-page updates on the handler's thread: 1003 appends pending items, 1007 shows the
 * empty view, and any other message refreshes the adapter.
 */
package com.ixlalor.market.view;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler
{
  final BaseListPage page;

  MessageHandler(BaseListPage page)
  {
	  this.page = page;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1003:
      page.updateList(false);
      break;
    case 1007:
      page.showEmpty();
      break;
    default:
      // During a fling the refresh is only flagged as pending.
      if (page.isFlinging)
      {
        page.pendingRefresh = true;
      }
      else
      {
        page.pendingRefresh = false;
        page.notifyAdapter();
      }
      break;
    }
  }
}
