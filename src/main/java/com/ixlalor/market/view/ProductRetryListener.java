/*
 * Routes retry taps from the page and footer load views to ProductCommentView.refreshComments.
 */
package com.ixlalor.market.view;

import com.ixlalor.market.view.loadview.LoadViewContract;

class ProductRetryListener implements LoadViewContract.RetryListener {
	final ProductCommentView owner;

	ProductRetryListener(ProductCommentView o) {
		owner = o;
	}

	@Override
	public void onRetry() {
		owner.refreshComments();
	}

}
