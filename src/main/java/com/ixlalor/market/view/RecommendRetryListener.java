/*
 * Sends the recommendation request again for the current page when the retry view is tapped.
 */
package com.ixlalor.market.view;

import android.view.View;

/**
 * A listener to recommendation retry action.
 */
class RecommendRetryListener implements View.OnClickListener {
    final ProductRecommendTab tab;
    
    RecommendRetryListener(ProductRecommendTab tab) {
	this.tab = tab;
    }

    @Override
    public void onClick(View v) {
	tab.requestRecommendList();
    }
}
