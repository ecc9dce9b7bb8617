/*
 * Forwards a footer click to the list's retry handler, but only while the footer is in its retry
 * state; any other tap is ignored.
 */
package com.ixlalor.market.view;

import android.view.View;

import com.ixlalor.market.util.ProductViewHelper;

class RetryClickListener implements View.OnClickListener {
	final BaseExpandableListView listView;
	
	RetryClickListener(BaseExpandableListView listView) {
		this.listView = listView;
	}
	
	@Override
	public void onClick(View footView) {
		if (ProductViewHelper.footerIsRetry(footView)) {
			listView.onClickRetry();
		}
	}
}
