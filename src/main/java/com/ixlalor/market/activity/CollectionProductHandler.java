/*
 * Refreshes the collection list on any message, whatever its what code. While the activity reports
 * scrolling it only sets refreshPending, leaving the refresh to code that checks that flag.
 */
package com.ixlalor.market.activity;

import android.os.Handler;
import android.os.Message;

class CollectionProductHandler extends Handler {
	final CollectionProductListActivity activity;
	
	CollectionProductHandler(final CollectionProductListActivity _a) {
		this.activity = _a;
	}
	
    public void handleMessage(Message message) {
       int what = message.what;
       // while scrolling, defer the refresh
       if (this.activity.isScrolling) {
    	   this.activity.refreshPending = true;
       } else {
    	   // Clearing the flag here marks any refresh deferred earlier as covered by this
    	   // notifyDataSetChanged.
    	   this.activity.refreshPending = false;
    	   this.activity.adapter.notifyDataSetChanged();
       }
    }
}
