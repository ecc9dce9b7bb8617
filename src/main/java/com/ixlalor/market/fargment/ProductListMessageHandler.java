/*
 * Dispatches ProductListFragment messages: 1005 and 1006 carry a boxed Long product id plus the
 * status in arg1 and refresh that row unless the list flings; 1008 hands cached data to
 * onDataLoaded with code 0.
 */
package com.ixlalor.market.fargment;

import android.os.Handler;
import android.os.Message;

class ProductListMessageHandler extends Handler {
	final ProductListFragment fragment;

	ProductListMessageHandler(ProductListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1005:
		case 1006:
			if (fragment.isFlinging == false && msg.obj != null) {
				long productId = (Long) msg.obj;
				fragment.updateItemViewById(productId, msg.arg1);
			}
			break;
		case 1008:
			fragment.onDataLoaded(msg.obj, 0);
			break;
		}
	}

}
