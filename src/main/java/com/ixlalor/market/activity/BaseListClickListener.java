/*
 * Footer click handler that asks the list activity to load more only when ProductViewHelper
 * reports the footer is in its retry state. Other clicks do nothing.
 */
package com.ixlalor.market.activity;

import android.view.View;

import com.ixlalor.market.util.ProductViewHelper;

final class BaseListClickListener implements android.view.View.OnClickListener {
	final BaseListActivity activity;

	BaseListClickListener(BaseListActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		if (ProductViewHelper.footerIsRetry(v)) {
            activity.onLoadMore();
        }
	}

}
